// Stand-in for the game's server: the lobby's methods. As the lobby opens it asks updatespin when
// the player's dailyspin is above 0 (the daily wheel).
package standin.server;

import com.badlogic.gdx.utils.JsonValue;

final class LobbyMethods {
	/** The stand-in's 18 wheel wedges, in coins. */
	static final int[] WHEEL = { 10000, 2000, 5000, 3000, 20000, 1000, 8000, 4000, 50000, 2000, 6000, 3000, 15000,
			1000, 5000, 2500, 30000, 1500 };

	private LobbyMethods() {
	}

	static void register(GameServer server) {
		server.on("updatespin", LobbyMethods::updatespin);
	}

	/** The daily wheel's table: friends (the stand-in holds no friendships yet), days in a row, wedges. */
	static Dict updatespin(GameServer server, JsonValue request) {
		Player player = server.player(request);
		return GameServer.success().with("updatespin",
				new Dict().with("friends", 0).with("contidays", player.contidays).with("spintable", WHEEL));
	}
}
