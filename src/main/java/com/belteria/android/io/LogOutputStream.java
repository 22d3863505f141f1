/*
 * Collects written bytes until a newline, then logs the collected line at info level under the tag
 * and drops one trailing carriage return; the newline itself is never logged.
 */
package com.belteria.android.io;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Sends each written line (UTF-8) to android.util.Log under its tag. */
public class LogOutputStream extends OutputStream {
	private final String tag;
	private final ByteArrayOutputStream line = new ByteArrayOutputStream();

	public LogOutputStream(String tag) {
		this.tag = tag;
	}

	@Override
	public synchronized void write(int b) {
		if (b == '\n') {
			// The whole line is decoded at once, so multi-byte UTF-8 characters written one byte
			// at a time come out whole.
			String s = new String(line.toByteArray(), StandardCharsets.UTF_8);
			line.reset();
			Log.i(tag, s.endsWith("\r") ? s.substring(0, s.length() - 1) : s);
		} else {
			line.write(b);
		}
	}
}
