// Stand-in for the game's server and CDN: one client connection to the proxy. Plain requests come
// with absolute URLs; CONNECT is answered by ending TLS here with the stand-in certificate, and the
// requests inside the tunnel are served the same way.
package standin.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

final class ProxyConnection implements Runnable {
	static final String[] GAME_HOSTS = { "slot.example", "slot-regional.example" };
	static final String[] CDN_HOSTS = { "cdn.example", "cdn.slots.example" };

	private final Socket socket;
	private final GameServer game;
	private final SSLContext tls;

	ProxyConnection(Socket socket, GameServer game, SSLContext tls) {
		this.socket = socket;
		this.game = game;
		this.tls = tls;
	}

	@Override
	public void run() {
		try {
			// Unbuffered until CONNECT, so no byte of the TLS handshake is read here.
			serve(socket.getInputStream(), socket.getOutputStream(), null);
		} catch (IOException closed) {
		} finally {
			ServerStandIn.open.remove(socket);
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	/** Serves the requests of one connection in turn; host is the tunnel's host inside CONNECT. */
	private void serve(InputStream in, OutputStream out, String host) throws IOException {
		String line;
		while ((line = readLine(in)) != null) {
			if (line.isEmpty())
				continue;
			String[] parts = line.split(" ");
			String method = parts[0];
			String target = parts[1];
			Map<String, String> headers = new HashMap<String, String>();
			String header;
			while ((header = readLine(in)) != null && !header.isEmpty()) {
				int colon = header.indexOf(':');
				headers.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
			}
			if (method.equals("CONNECT")) {
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
				int colon = target.lastIndexOf(':');
				SSLSocket inner = (SSLSocket) tls.getSocketFactory().createSocket(socket, target.substring(0, colon),
						Integer.parseInt(target.substring(colon + 1)), true);
				inner.setUseClientMode(false);
				serve(new BufferedInputStream(inner.getInputStream()), inner.getOutputStream(), target.substring(0, colon));
				return;
			}
			String path = target;
			String toHost = host != null ? host : headers.get("host");
			if (target.startsWith("http://") || target.startsWith("https://")) {
				int start = target.indexOf("//") + 2;
				int slash = target.indexOf('/', start);
				toHost = target.substring(start, slash < 0 ? target.length() : slash);
				path = slash < 0 ? "/" : target.substring(slash);
			}
			if (toHost != null && toHost.indexOf(':') >= 0)
				toHost = toHost.substring(0, toHost.indexOf(':'));
			byte[] body = readBody(in, headers);
			respond(out, method, toHost, path, body);
			if ("close".equalsIgnoreCase(headers.get("connection")))
				return;
		}
	}

	private void respond(OutputStream out, String method, String host, String path, byte[] body) throws IOException {
		if (method.equals("POST") && path.equals("/test/slot_main") && is(host, GAME_HOSTS)) {
			String reply = game.handle(new String(body, StandardCharsets.UTF_8));
			write(out, "200 OK", "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8), true);
			return;
		}
		if ((method.equals("GET") || method.equals("HEAD")) && path.startsWith(Cdn.PREFIX) && is(host, CDN_HOSTS)) {
			byte[] file = Cdn.read(path.substring(Cdn.PREFIX.length()));
			System.out.println("[server] cdn " + path + (file == null ? " 404" : " 200"));
			if (file == null)
				write(out, "404 Not Found", "text/plain", "not found".getBytes(StandardCharsets.ISO_8859_1), true);
			else
				write(out, "200 OK", "application/octet-stream", file, method.equals("GET"));
			return;
		}
		// Any other host, path or method gets this 404, and nothing is sent on to the network,
		// unlike an ordinary HTTP proxy, which would forward the request to the named host.
		System.out.println("[server] 404 " + method + " " + host + path);
		write(out, "404 Not Found", "text/plain", "not found".getBytes(StandardCharsets.ISO_8859_1), true);
	}

	private static boolean is(String host, String[] hosts) {
		for (String h : hosts)
			if (h.equalsIgnoreCase(host))
				return true;
		return false;
	}

	private static void write(OutputStream out, String status, String type, byte[] body, boolean withBody) throws IOException {
		String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		if (withBody)
			out.write(body);
		out.flush();
	}

	/** A line without its CRLF, or null at the end of the stream. */
	private static String readLine(InputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		int c;
		while ((c = in.read()) != -1 && c != '\n')
			if (c != '\r')
				line.append((char) c);
		return c == -1 && line.length() == 0 ? null : line.toString();
	}

	private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
			int size;
			while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
				copy(in, body, size);
				readLine(in);
			}
			while (!readLine(in).isEmpty()) {
			}
		} else if (headers.containsKey("content-length")) {
			copy(in, body, Integer.parseInt(headers.get("content-length")));
		}
		return body.toByteArray();
	}

	private static void copy(InputStream in, ByteArrayOutputStream to, int count) throws IOException {
		byte[] buffer = new byte[8192];
		while (count > 0) {
			int n = in.read(buffer, 0, Math.min(count, buffer.length));
			if (n < 0)
				throw new IOException("body cut short");
			to.write(buffer, 0, n);
			count -= n;
		}
	}
}
