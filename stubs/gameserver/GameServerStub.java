/*
 * Stand-in for the game server, which is not part of this client and can't be had here. It keeps
 * no game rules: it listens on loopback, logs each request, and answers each request type with the
 * reply bodies that the run gives it, in order (a script file, or a test's own reply() calls).
 * Frames are int type, int length and the body, big-endian, as com.hz.main.MsgHandler writes them.
 */
package gameserver;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GameServerStub {
	public static class Request {
		public final int type;
		public final byte[] body;

		Request(int type, byte[] body) {
			this.type = type;
			this.body = body;
		}
	}

	private final ServerSocket server;
	private final Map<Integer, LinkedList<byte[]>> replies = new HashMap<>();
	private final List<Request> requests = new ArrayList<>();

	public GameServerStub(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this::accept, "game-server-stub");
		t.setDaemon(true);
		t.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/**
	 * Points the client's settings at this server.
	 */
	public void useAsGameServer() {
		System.setProperty("game.server.host", "127.0.0.1");
		System.setProperty("game.server.port", String.valueOf(getPort()));
	}

	/**
	 * Queues one reply body for the next request of this type: Byte, Short, Integer, String (UTF)
	 * or byte[] values, in order.
	 */
	public void reply(int type, Object... values) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			for (Object v : values) {
				if (v instanceof Byte) out.writeByte((Byte) v);
				else if (v instanceof Short) out.writeShort((Short) v);
				else if (v instanceof Integer) out.writeInt((Integer) v);
				else if (v instanceof String) out.writeUTF((String) v);
				else if (v instanceof byte[]) out.write((byte[]) v);
				else throw new IllegalArgumentException("can't send " + v);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		synchronized (replies) {
			replies.computeIfAbsent(type, k -> new LinkedList<>()).add(bytes.toByteArray());
		}
	}

	public List<Request> requests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	public void close() throws IOException {
		server.close();
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				Thread t = new Thread(() -> serve(s), "game-server-stub-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket s) {
		try (Socket socket = s) {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			for (;;) {
				int type = in.readInt();
				byte[] body = new byte[in.readInt()];
				in.readFully(body);
				synchronized (requests) {
					requests.add(new Request(type, body));
				}
				System.out.println("game server stub: request " + type + ", " + body.length + " bytes");
				byte[] reply;
				synchronized (replies) {
					LinkedList<byte[]> queue = replies.get(type);
					reply = queue == null ? null : queue.poll();
				}
				if (reply != null) {
					out.writeInt(type);
					out.writeInt(reply.length);
					out.write(reply);
					out.flush();
				}
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	/**
	 * Reads a script: one reply a line, "type|value|value...", each value b:N, s:N, i:N or u:text;
	 * # starts a comment line.
	 */
	public void load(String file) throws IOException {
		try (BufferedReader r = new BufferedReader(new FileReader(file, java.nio.charset.StandardCharsets.UTF_8))) {
			for (String line; (line = r.readLine()) != null;) {
				if (line.trim().isEmpty() || line.startsWith("#"))
					continue;
				String[] parts = line.trim().split("\\|");
				Object[] values = new Object[parts.length - 1];
				for (int i = 1; i < parts.length; i++) {
					String n = parts[i].substring(2);
					switch (parts[i].charAt(0)) {
					case 'b': values[i - 1] = Byte.valueOf(n); break;
					case 's': values[i - 1] = Short.valueOf(n); break;
					case 'i': values[i - 1] = Integer.valueOf(n); break;
					case 'u': values[i - 1] = n; break;
					default: throw new IOException("bad value " + parts[i]);
					}
				}
				reply(Integer.parseInt(parts[0]), values);
			}
		}
	}

	/**
	 * java gameserver.GameServerStub PORT [SCRIPT]
	 */
	public static void main(String[] args) throws Exception {
		GameServerStub stub = new GameServerStub(Integer.parseInt(args[0]));
		if (args.length > 1)
			stub.load(args[1]);
		System.out.println("game server stub on 127.0.0.1:" + stub.getPort());
		Thread.currentThread().join();
	}
}
