package com.hz.net;

public class Message {
	public Message(int p0) {}
	public byte getByte() { return 0; }
	public int getInt() { return 0; }
	public String getString() { return null; }
	public void putByte(byte p0) {}
	public void putInt(int p0) {}
	public void putShort(short p0) {}
	public void putString(String p0) {}
}
