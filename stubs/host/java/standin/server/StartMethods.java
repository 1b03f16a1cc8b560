// Stand-in for the game's server: the methods of the start, enter and create (a guest).
package standin.server;

import com.badlogic.gdx.utils.JsonValue;

final class StartMethods {
	/** A new player's coins. */
	static final long NEW_COINS = 50000;

	private StartMethods() {
	}

	static void register(GameServer server) {
		server.on("enter", StartMethods::enter);
		server.on("create", StartMethods::create);
	}

	/** A known id enters; an empty or unknown one is a new user, who then creates or logs in. */
	static Dict enter(GameServer server, JsonValue request) {
		Player player = server.players.get(request.getString("id", ""));
		if (player == null)
			return new Dict().with("status", "newuser");
		player.visit(server.now() / 86400);
		return entered(server, player);
	}

	/** A guest account: a fresh uuid, a guest name and head, the new player's coins. */
	static Dict create(GameServer server, JsonValue request) {
		Player player = server.players.add(server.random);
		player.username = "Guest" + player.id.substring(4);
		player.headid = 1 + server.random.nextInt(50);
		player.coin = NEW_COINS;
		player.visit(server.now() / 86400);
		return entered(server, player);
	}

	static Dict entered(GameServer server, Player player) {
		ShopMethods.deal(player, server.now());
		RankMethods.close(server);
		return GameServer.success().with("enterinfo", player.enterinfo()).with("time", server.now());
	}
}
