package com.hz.main;

import com.hz.net.Message;

public class MsgHandler {
	public static Message getReceiveMsg() { return null; }
	public static String processAddItemMsg(Message p0, int p1) { return null; }
	public static boolean waitForRequest(Message p0) { return false; }
}
