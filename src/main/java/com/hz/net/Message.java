/*
 * A message holds either a received body read through pos or bytes written into out. toByteArray
 * prefers the body. The put and get methods pair up byte for byte, so a reader must call the gets
 * in the same order the writer called the puts.
 */
package com.hz.net;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One game message: a type and a big-endian body. A new message is written with the put methods;
 * a received one is read in order with the get methods, and reading past the end throws
 * IndexOutOfBoundsException.
 */
public class Message {
	private final int type;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * DataOutputStream writes straight through to out, so strings and raw puts keep their order.
	 */
	private final DataOutputStream data = new DataOutputStream(out);
	private byte[] body;
	private int pos;

	public Message(int type) {
		this.type = type;
	}

	public Message(int type, byte[] body) {
		this.type = type;
		this.body = body;
	}

	public int getType() {
		return type;
	}

	public byte[] toByteArray() {
		return body != null ? body : out.toByteArray();
	}

	public void putByte(byte v) {
		out.write(v);
	}

	public void putShort(short v) {
		out.write(v >> 8);
		out.write(v);
	}

	public void putInt(int v) {
		putShort((short) (v >> 16));
		putShort((short) v);
	}

	public void putString(String s) {
		try {
			data.writeUTF(s == null ? "" : s);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private int next() {
		if (body == null || pos >= body.length)
			throw new IndexOutOfBoundsException("message " + type + " has no more data");
		// Masking makes the byte 0..255, so shifts in getShort do not carry its sign.
		return body[pos++] & 0xff;
	}

	public byte getByte() {
		return (byte) next();
	}

	public short getShort() {
		// Java evaluates left to right, so the first byte read is the high one.
		return (short) ((next() << 8) | next());
	}

	public int getInt() {
		// The mask keeps the low half from spreading its sign: 0x0001 and 0xFFFF give 0x0001FFFF.
		return (getShort() << 16) | (getShort() & 0xffff);
	}

	public String getString() {
		int length = getShort() & 0xffff;
		if (pos + length > body.length)
			throw new IndexOutOfBoundsException("message " + type + " has no more data");
		try {
			// readUTF needs the 2-byte length again, so the stream starts at pos - 2; it reads the
			// writeUTF form putString writes.
			String s = new java.io.DataInputStream(new java.io.ByteArrayInputStream(body, pos - 2, length + 2)).readUTF();
			pos += length;
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
