// Stand-in for the game's CDN: http://cdn.example/slot2017/PATH is the file stubs/cdn/PATH.
package standin.server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

final class Cdn {
	static final String PREFIX = "/slot2017/";
	static final File ROOT = new File("stubs/cdn");

	private Cdn() {
	}

	/** The file's bytes, or null when there is none. */
	static byte[] read(String path) {
		File file = new File(ROOT, path);
		if (path.contains("..") || !file.isFile())
			return null;
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
