package com.belteria.android.io;

public class LogOutputStream extends java.io.OutputStream {
	public LogOutputStream(String p0) {}
	@Override
	public void write(int b) {}
}
