package com.hz.main;

import com.hz.core.Item;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The one connection to the game server. The host and port are the jad settings
 * game.server.host and game.server.port, which PipActivity copies into the system properties. A
 * frame is int type, int length and the body, big-endian, both ways.
 */
public class MsgHandler {
	private static final int TIMEOUT = 5000;
	private static Socket socket;
	private static String address;
	private static DataInputStream in;
	private static DataOutputStream out;
	private static Message receiveMsg;

	private static void connect() throws IOException {
		String host = System.getProperty("game.server.host", "127.0.0.1");
		String port = System.getProperty("game.server.port");
		if (port == null)
			throw new IOException("no game server port");
		String now = host + ":" + port;
		if (socket != null && !socket.isClosed() && now.equals(address))
			return;
		close();
		socket = new Socket();
		socket.connect(new InetSocketAddress(host, Integer.parseInt(port.trim())), TIMEOUT);
		socket.setSoTimeout(TIMEOUT);
		in = new DataInputStream(socket.getInputStream());
		out = new DataOutputStream(socket.getOutputStream());
		address = now;
	}

	private static void close() {
		try {
			if (socket != null)
				socket.close();
		} catch (IOException ignored) {
		}
		socket = null;
	}

	private static void write(Message msg) throws IOException {
		connect();
		byte[] body = msg.toByteArray();
		out.writeInt(msg.getType());
		out.writeInt(body.length);
		out.write(body);
		out.flush();
	}

	/**
	 * Sends without waiting for a reply.
	 */
	public static synchronized boolean send(Message msg) {
		try {
			write(msg);
			return true;
		} catch (IOException e) {
			close();
			return false;
		}
	}

	/**
	 * Sends the request and reads until the reply of the same type arrives; it is then kept for
	 * getReceiveMsg. False when the server can't be reached or does not answer in time.
	 */
	public static synchronized boolean waitForRequest(Message msg) {
		receiveMsg = null;
		try {
			write(msg);
			for (;;) {
				int type = in.readInt();
				byte[] body = new byte[in.readInt()];
				in.readFully(body);
				if (type == msg.getType()) {
					receiveMsg = new Message(type, body);
					return true;
				}
			}
		} catch (IOException e) {
			close();
			return false;
		}
	}

	public static Message getReceiveMsg() {
		return receiveMsg;
	}

	/**
	 * Reads a count and that many items (the item fields, then a short quantity), adds them to the
	 * player's bag, refreshes an open bag window and returns their names and counts, one a line.
	 */
	public static String processAddItemMsg(Message msg, int type) {
		StringBuffer sb = new StringBuffer();
		int count = msg.getByte();
		for (int i = 0; i < count; i++) {
			Item item = new Item();
			Item.fromBytesAtts2(item, msg);
			short quantity = msg.getShort();
			if (type == com.hz.core.PlayerBag.TYPE_BAG_POS && GameWorld.myPlayer != null)
				GameWorld.myPlayer.bag.addItem(item, quantity);
			if (sb.length() > 0)
				sb.append('\n');
			sb.append(item.name).append(" x").append(quantity);
		}
		UIHandler.updateBagUI();
		return sb.toString();
	}
}
