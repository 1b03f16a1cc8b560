// Stand-in for the game's server and its CDN: one HTTP proxy on 127.0.0.1 that answers the game's
// hosts itself. Started in-process by the device stand-in and by tests.
package standin.server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * The client reaches it only through the JVM's proxy settings (pointClientAt), so the product's
 * URLs stay as written. Settings: slots.players names the JSON file of its players (read at start,
 * written after each method); slots.seed seeds its random numbers.
 */
public final class ServerStandIn {
	private static ServerSocket listener;
	private static GameServer game;
	static final Set<Socket> open = Collections.synchronizedSet(new HashSet<Socket>());

	private ServerStandIn() {
	}

	/** Starts the server on a free port of 127.0.0.1 (once) and returns the port. */
	public static synchronized int start() {
		if (listener != null)
			return listener.getLocalPort();
		String file = System.getProperty("slots.players");
		String seed = System.getProperty("slots.seed");
		game = new GameServer(file == null ? null : new File(file),
				seed == null ? new Random() : new Random(Long.parseLong(seed)));
		try {
			listener = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		final ServerSocket accepting = listener;
		final GameServer serving = game;
		final SSLContext tls = StandInCert.serverContext();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						Socket socket = accepting.accept();
						open.add(socket);
						Thread connection = new Thread(new ProxyConnection(socket, serving, tls), "server stand-in connection");
						connection.setDaemon(true);
						connection.start();
					}
				} catch (IOException closed) {
				}
			}
		}, "server stand-in");
		thread.setDaemon(true);
		thread.start();
		System.out.println("[server] listening on 127.0.0.1:" + listener.getLocalPort() + ", " + game.players.all().size() + " players");
		return listener.getLocalPort();
	}

	/** Closes the port and every open connection; the players stay in their file. */
	public static synchronized void stop() {
		if (listener == null)
			return;
		try {
			listener.close();
			synchronized (open) {
				for (Socket socket : open)
					socket.close();
				open.clear();
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		listener = null;
	}

	/** The running (or last) server: its players and random numbers, for tests to read. */
	public static GameServer game() {
		return game;
	}

	/**
	 * Points this JVM's HTTP clients at the stand-in on that port: http(s).proxyHost/Port, and
	 * trust for the stand-in certificate as the default SSLContext and HttpsURLConnection factory.
	 */
	public static void pointClientAt(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "" + port);
		SSLContext trust = StandInCert.clientContext();
		SSLContext.setDefault(trust);
		HttpsURLConnection.setDefaultSSLSocketFactory(trust.getSocketFactory());
	}
}
