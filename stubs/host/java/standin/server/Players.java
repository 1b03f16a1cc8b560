// Stand-in for the game's server: its players, kept in a JSON file between runs when the setting
// slots.players names one.
package standin.server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

public final class Players {
	private final Map<String, Player> byId = new LinkedHashMap<String, Player>();
	private final File file;

	Players(File file) {
		this.file = file;
		if (file != null && file.exists()) {
			try {
				String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
				ArrayList<Player> list = json().fromJson(ArrayList.class, Player.class, text);
				for (Player player : list)
					byId.put(player.id, player);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	private static Json json() {
		Json json = new Json(JsonWriter.OutputType.json);
		json.setUsePrototypes(false);
		json.setIgnoreUnknownFields(true);
		return json;
	}

	/** The player with this uuid, or null. */
	public Player get(String id) {
		return byId.get(id);
	}

	public Collection<Player> all() {
		return byId.values();
	}

	/** A new player with a fresh uuid of 8 digits. */
	Player add(Random random) {
		String id;
		do {
			id = "" + (10000000 + random.nextInt(90000000));
		} while (byId.containsKey(id));
		Player player = new Player();
		player.id = id;
		byId.put(id, player);
		return player;
	}

	void save() {
		if (file == null)
			return;
		Json json = json();
		String text = json.prettyPrint(json.toJson(new ArrayList<Player>(byId.values()), ArrayList.class, Player.class));
		try {
			file.getAbsoluteFile().getParentFile().mkdirs();
			Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
