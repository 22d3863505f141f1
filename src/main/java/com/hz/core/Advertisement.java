package com.hz.core;

import com.hz.main.MsgHandler;
import com.hz.net.Message;

/**
 * Ad sends: message MSG_AD (body: one byte, 0 = login ad, 1 = game ad) goes to the game server
 * without waiting for an answer.
 */
public class Advertisement {
	public static final int MSG_AD = 11160;

	public static void doAdvertisementSendData(byte type) {
		final Message msg = new Message(MSG_AD);
		msg.putByte(type);
		MsgHandler.send(msg);
	}
}
