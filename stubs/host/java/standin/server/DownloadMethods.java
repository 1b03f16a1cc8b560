// Stand-in for the game's server: checkfiles, the file list of a downloadable theme. The files are the
// CDN stand-in's (stubs/cdn/theme<VERSION>/theme<N>/), each with its true size and its md5 the way the
// client writes it (32 lower-case hex digits).
package standin.server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import com.badlogic.gdx.utils.JsonValue;

final class DownloadMethods {
	/** The folder tag of the theme files: the client fetches /slot2017/theme<VERSION>/theme<N>/<site>. */
	static final String VERSION = "1";

	private DownloadMethods() {
	}

	static void register(GameServer server) {
		server.on("checkfiles", DownloadMethods::checkfiles);
	}

	/** data: path in the theme folder → md5, size, site (the same path) and version. No player needed. */
	static Dict checkfiles(GameServer server, JsonValue request) {
		int theme = request.getInt("theme", 0);
		Dict data = new Dict();
		list(new File(Cdn.ROOT, "theme" + VERSION + "/theme" + theme), "", data);
		if (data.isEmpty())
			throw new GameServer.Fail("no files for theme " + theme);
		return GameServer.success().with("data", data);
	}

	private static void list(File dir, String prefix, Dict data) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		Arrays.sort(files);
		for (File f : files) {
			String path = prefix + f.getName();
			if (f.isDirectory())
				list(f, path + "/", data);
			else
				data.put(path, new Dict().with("md5", md5(f)).with("size", f.length()).with("site", path).with("version", VERSION));
		}
	}

	static String md5(File f) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath())))
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
