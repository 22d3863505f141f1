/*
 * Turns the update endpoint's three whitespace-separated fields into an immutable record and
 * hex-encodes digests so they compare with its lowercase hash.
 */
package com.daltazo.update;

import java.io.IOException;
import java.util.Locale;

final class UpdateManifest {
    /**
     * 100 MiB upper bound on the announced APK length.
     */
    static final long MAX_APK = 100L * 1024L * 1024L;
    final int version;
    final long length;
    final String sha256;

    private UpdateManifest(int version, long length, String sha256) {
        this.version = version;
        this.length = length;
        this.sha256 = sha256;
    }

    static UpdateManifest parse(String body) throws IOException {
        String[] fields = body.trim().split("\\s+");
        // At most ten digits keeps Long.parseLong from overflowing; ranges are checked next.
        if (fields.length != 3 || !fields[0].matches("[0-9]{1,10}")
            || !fields[1].matches("[0-9]{1,10}")
            || !fields[2].matches("[0-9a-fA-F]{64}"))
            throw new IOException("Invalid Android update metadata");
        long parsedVersion = Long.parseLong(fields[0]);
        long parsedLength = Long.parseLong(fields[1]);
        // E.g. "4294967295" passes the regex but exceeds Integer.MAX_VALUE and is rejected, as is
        // version 0.
        if (parsedVersion <= 0 || parsedVersion > Integer.MAX_VALUE
            || parsedLength <= 0 || parsedLength > MAX_APK)
            throw new IOException("Android update metadata is out of range");
        return new UpdateManifest((int) parsedVersion, parsedLength,
            fields[2].toLowerCase(Locale.US));
    }

    static String hex(byte[] bytes) {
        final char[] digits = "0123456789abcdef".toCharArray();
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift removes sign extension, so byte -1 encodes as "ff".
            out[i * 2] = digits[(bytes[i] >>> 4) & 15];
            out[i * 2 + 1] = digits[bytes[i] & 15];
        }
        return new String(out);
    }
}
