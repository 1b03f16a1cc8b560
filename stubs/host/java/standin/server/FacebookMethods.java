// Stand-in for the game's server: Facebook links. addfacebook links the signed-in Facebook id to the
// player, or, when another player holds that id, offers both accounts to choose from.
package standin.server;

import com.badlogic.gdx.utils.JsonValue;

final class FacebookMethods {
	private FacebookMethods() {
	}

	static void register(GameServer server) {
		server.on("addfacebook", FacebookMethods::addfacebook);
	}

	/** "new": linked now; "same": already this player's; "overwrite": another player's (enterinfo_old). */
	static Dict addfacebook(GameServer s, JsonValue req) {
		Player player = s.player(req);
		String facebookid = req.getString("facebookid", "");
		Player holder = ProfileMethods.holder(s, facebookid);
		Dict reply = GameServer.success().with("time", s.now());
		if (holder == null) {
			player.facebookid = facebookid;
			return reply.with("facebook", "new").with("enterinfo", player.enterinfo());
		}
		if (holder == player)
			return reply.with("facebook", "same").with("enterinfo", player.enterinfo());
		return reply.with("facebook", "overwrite").with("facebookid", facebookid)
				.with("enterinfo_new", player.enterinfo()).with("enterinfo_old", holder.enterinfo());
	}
}
