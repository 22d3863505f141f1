package com.hz.core;

/**
 * A mission condition. type 2 is a kill count; its data is an unsigned short NPC id, the NPC's
 * name (UTF), the needed count byte and the current count byte. not != 0 negates it.
 */
public class Condition {
	public byte type;
	public byte not;
	public byte[] data;

	public int getType() {
		return type;
	}
}
