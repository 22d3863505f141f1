// Stand-in for the update server (which cannot be had here): a plain HTTP server on 127.0.0.1
// that serves the update metadata computed from a given APK file and that file itself.
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

public class UpdateServerStub {
	public static final String MANIFEST = "/api/android-update";
	public static final String APK = "/downloads/PVTK-Custom-Android.apk";

	private final HttpServer server;
	private final int version;
	private final File apk;

	/** Starts serving at once; port 0 takes an ephemeral port. */
	public UpdateServerStub(int port, int version, File apk) throws IOException {
		this.version = version;
		this.apk = apk;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static UpdateServerStub start(int port, int version, File apk) throws IOException {
		return new UpdateServerStub(port, version, apk);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = null;
			if ("GET".equals(ex.getRequestMethod())) {
				// The file is read on each request, so the answers follow its current contents.
				if (MANIFEST.equals(path)) {
					byte[] data = Files.readAllBytes(apk.toPath());
					StringBuilder hex = new StringBuilder();
					for (byte b : MessageDigest.getInstance("SHA-256").digest(data))
						hex.append(String.format("%02x", b & 0xff));
					body = (version + " " + data.length + " " + hex).getBytes(StandardCharsets.US_ASCII);
				} else if (APK.equals(path)) {
					body = Files.readAllBytes(apk.toPath());
				}
			}
			if (body == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		} catch (Exception e) {
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	/** Usage: port version apkPath */
	public static void main(String[] args) throws IOException {
		UpdateServerStub stub = start(Integer.parseInt(args[0]), Integer.parseInt(args[1]), new File(args[2]));
		System.out.println("Update server stand-in on http://127.0.0.1:" + stub.getPort());
	}
}
