// Stand-in for Google Play billing's Security (com.android.googleplay): keeps the nonces handed out as
// developer payloads, so a purchase is accepted only for a nonce this app made and once.
package com.android.googleplay;

import java.security.SecureRandom;
import java.util.HashSet;

public class Security {
	private static final SecureRandom random = new SecureRandom();
	private static final HashSet<Long> knownNonces = new HashSet<Long>();

	public static synchronized long generateNonce() {
		long nonce = random.nextLong();
		knownNonces.add(nonce);
		return nonce;
	}

	public static synchronized boolean isNonceKnown(long nonce) {
		return knownNonces.contains(nonce);
	}

	public static synchronized void removeNonce(long nonce) {
		knownNonces.remove(nonce);
	}
}
