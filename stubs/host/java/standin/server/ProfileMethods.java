// Stand-in for the game's server: the player's own profile (updateprofile, edit1, edit2) with its play
// statistics counted from the spins nspin answers, "contact us", and signing in with Facebook
// (loginfacebook) and choosing between two accounts of one Facebook id (choosefacebook). addfacebook
// is in FacebookMethods.
package standin.server;

import com.badlogic.gdx.utils.JsonValue;

final class ProfileMethods {
	private ProfileMethods() {
	}

	static void register(GameServer server) {
		server.on("updateprofile", ProfileMethods::updateprofile);
		server.on("edit1", ProfileMethods::edit1);
		server.on("edit2", ProfileMethods::edit2);
		server.on("contact", ProfileMethods::contact);
		server.on("loginfacebook", ProfileMethods::loginfacebook);
		server.on("choosefacebook", ProfileMethods::choosefacebook);
	}

	static Dict updateprofile(GameServer s, JsonValue req) {
		return profile(s.player(req));
	}

	/** The texts as sent (the client fills an empty field with the current value); the age comes as a string. */
	static Dict edit1(GameServer s, JsonValue req) {
		Player player = s.player(req);
		player.username = req.getString("username", player.username);
		player.userage = Integer.parseInt(req.getString("userage", "" + player.userage));
		player.gender = req.getString("gender", player.gender);
		player.location = req.getString("location", player.location);
		player.userinfo = req.getString("info", player.userinfo);
		return profile(player);
	}

	static Dict edit2(GameServer s, JsonValue req) {
		Player player = s.player(req);
		player.headid = req.getInt("headid", player.headid);
		return GameServer.success();
	}

	/** Keeps the message for the game's support. */
	static Dict contact(GameServer s, JsonValue req) {
		Player.Contact message = new Player.Contact();
		message.email = req.getString("email", "");
		message.info = req.getString("info", "");
		message.time = s.now();
		s.player(req).contacts.add(message);
		return GameServer.success();
	}

	/** A new phone signs in with Facebook: the player linked to that id, or a new player linked to it. */
	static Dict loginfacebook(GameServer s, JsonValue req) {
		String facebookid = req.getString("facebookid", "");
		Player holder = holder(s, facebookid);
		if (holder != null) {
			holder.visit(s.now() / 86400);
			return StartMethods.entered(s, holder);
		}
		Dict reply = StartMethods.create(s, req);
		Dict enterinfo = (Dict) reply.get("enterinfo");
		s.players.get((String) enterinfo.get("id")).facebookid = facebookid;
		enterinfo.with("facebook", true);
		return reply;
	}

	/** Keeps the player "id", linked to the Facebook id, and deletes the player "todeleteid". */
	static Dict choosefacebook(GameServer s, JsonValue req) {
		Player keep = s.player(req);
		Player drop = s.players.get(req.getString("todeleteid", ""));
		if (drop != null && drop != keep)
			s.players.all().remove(drop);
		keep.facebookid = req.getString("facebookid", "");
		return StartMethods.entered(s, keep);
	}

	/** A spin (paid or free, any theme) counts in the play statistics: it is won when it pays more than nothing. */
	static void spun(Player player, long win) {
		player.totalspin++;
		if (win > 0)
			player.spinwon++;
		player.totalwin += win;
		player.largewin = Math.max(player.largewin, win);
	}

	static Player holder(GameServer s, String facebookid) {
		for (Player p : s.players.all())
			if (facebookid.equals(p.facebookid))
				return p;
		return null;
	}

	/** The reply with the player's profile as DataProfile reads it; rewardget: free coins and gifts received. */
	static Dict profile(Player player) {
		Dict profile = new Dict().with("username", player.username).with("gender", player.gender)
				.with("userage", player.userage).with("loc", player.location).with("userinfo", player.userinfo)
				.with("totalspin", player.totalspin).with("spinwon", player.spinwon).with("totalwin", player.totalwin)
				.with("largewin", player.largewin);
		Dict got = new Dict();
		if (player.thumbs > 0)
			got.with("thumb", player.thumbs);
		for (Player.Mail mail : player.mails) {
			if (mail.type.equals("gift")) {
				Integer n = (Integer) got.get("gift" + mail.giftid);
				got.with("gift" + mail.giftid, n == null ? 1 : n + 1);
			}
		}
		if (!got.isEmpty())
			profile.with("rewardget", got);
		return GameServer.success().with("updateprofile", profile);
	}
}
