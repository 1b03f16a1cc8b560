// Stand-in for the game's server: friends and gifts. Friendships are kept on both players (REQUEST on
// the asked, WAIT on the asker, FRIEND on both once accepted), so are free coins (a day's send, coins
// waiting) and gifts (held, sent a day; a sent gift becomes a mail of the friend's).
package standin.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.utils.JsonValue;

final class FriendMethods {
	/** Coins that one friend's free coins bring. */
	static final int THUMB_COINS = 1000;
	/** Coin prices of gifts 1..8 (9..12 are sold through billing). */
	static final long[] GIFT_PRICES = { 0, 10000, 50000, 100000, 500000, 1000000, 5000000, 50000000, 100000000 };

	private FriendMethods() {
	}

	static void register(GameServer server) {
		server.on("updatefriends", FriendMethods::updatefriends);
		server.on("updatefrienddetail", FriendMethods::updatefrienddetail);
		server.on("addfriend", FriendMethods::addfriend);
		server.on("removefriend", FriendMethods::removefriend);
		server.on("sendthumb", FriendMethods::sendthumb);
		server.on("recievethumb", FriendMethods::recievethumb);
		server.on("oneclickcollect", FriendMethods::oneclickcollect);
		server.on("updategifts", FriendMethods::updategifts);
		server.on("sendgift", FriendMethods::sendgift);
		server.on("buygift", FriendMethods::buygift);
	}

	static Dict updatefriends(GameServer s, JsonValue req) {
		return friends(s, s.player(req));
	}

	/** Another player's profile (as updateprofile sends it) as this player sees it: the friendship's type, "" for none. */
	static Dict updatefrienddetail(GameServer s, JsonValue req) {
		Player player = s.player(req);
		Player other = other(s, req.getString("friendid", ""));
		Player.Friend link = player.friend(other.id);
		Dict detail = (Dict) ProfileMethods.profile(other).get("updateprofile");
		detail.putAll(record(other, link == null ? new Player.Friend(other.id, "") : link, s.now() / 86400));
		return GameServer.success().with("updatefrienddetail", detail);
	}

	/** Asks addid to be a friend, or accepts addid's request; a second ask answers "alreadysend". */
	static Dict addfriend(GameServer s, JsonValue req) {
		Player player = s.player(req);
		Player other = other(s, req.getString("addid", ""));
		Player.Friend link = player.friend(other.id);
		if (link == null) {
			player.friends.add(new Player.Friend(other.id, "WAIT"));
			other.friends.add(new Player.Friend(player.id, "REQUEST"));
		} else if (link.type.equals("REQUEST")) {
			link.type = "FRIEND";
			other.friend(player.id).type = "FRIEND";
		} else {
			throw new GameServer.Fail("alreadysend");
		}
		return friends(s, player);
	}

	/** Ends a friendship, a request or an ask, on both sides. */
	static Dict removefriend(GameServer s, JsonValue req) {
		Player player = s.player(req);
		String id = req.getString("removeid", "");
		player.friends.remove(player.friend(id));
		Player other = s.players.get(id);
		if (other != null)
			other.friends.remove(other.friend(player.id));
		return friends(s, player);
	}

	/** Free coins to a friend, once a day: they wait on the friend's side until collected. */
	static Dict sendthumb(GameServer s, JsonValue req) {
		Player player = s.player(req);
		Player other = other(s, req.getString("toid", ""));
		Player.Friend link = friendship(player, other.id);
		long today = s.now() / 86400;
		if (link.sentday == today)
			throw new GameServer.Fail("You have sent free coins to this friend today.");
		link.sentday = today;
		TaskMethods.add(player, 5, 1);
		other.friend(player.id).waiting = true;
		return friends(s, player);
	}

	static Dict recievethumb(GameServer s, JsonValue req) {
		Player player = s.player(req);
		Player.Friend link = friendship(player, req.getString("toid", ""));
		if (!link.waiting)
			throw new GameServer.Fail("No free coins to collect.");
		int coins = collect(player, link, s.now() / 86400);
		return friends(s, player).with("addcoin", coins).with("updateinfo", new Dict().with("coin", player.coin));
	}

	/** Collects the free coins of every friend at once. */
	static Dict oneclickcollect(GameServer s, JsonValue req) {
		Player player = s.player(req);
		int got = 0, coins = 0;
		for (Player.Friend link : player.friends) {
			if (link.waiting) {
				got++;
				coins += collect(player, link, s.now() / 86400);
			}
		}
		return friends(s, player).with("thumbget", got).with("addcoin", coins)
				.with("updateinfo", new Dict().with("coin", player.coin));
	}

	static Dict updategifts(GameServer s, JsonValue req) {
		return gifts(s, s.player(req));
	}

	/** A held gift to a friend, within the day's sends: it becomes a gift mail of the friend's. */
	static Dict sendgift(GameServer s, JsonValue req) {
		Player player = s.player(req);
		Player other = other(s, req.getString("touser", ""));
		int gift = req.getInt("giftid", 0);
		if (gift < 1 || gift > 12 || player.gifts[gift] <= 0)
			throw new GameServer.Fail("You have no such gift.");
		if (sendsLeft(s, player) <= 0)
			throw new GameServer.Fail("No gifts left to send today.");
		player.gifts[gift]--;
		player.giftsent++;
		Player.Mail mail = new Player.Mail();
		mail.type = "gift";
		mail.from = player.username;
		mail.headid = player.headid;
		mail.giftid = gift;
		mail.time = s.now() * 1000;
		for (Player.Mail m : other.mails)
			mail.time = Math.max(mail.time, m.time + 1);
		other.mails.add(mail);
		return gifts(s, player);
	}

	/** A gift of 1..8 for its price in coins; "NOCOIN" when the player has too few. */
	static Dict buygift(GameServer s, JsonValue req) {
		Player player = s.player(req);
		int gift = req.getInt("giftid", 0);
		if (gift < 1 || gift >= GIFT_PRICES.length)
			throw new GameServer.Fail("This gift is not sold for coins.");
		if (player.coin < GIFT_PRICES[gift])
			throw new GameServer.Fail("NOCOIN");
		player.coin -= GIFT_PRICES[gift];
		player.gifts[gift]++;
		return gifts(s, player).with("updateinfo", new Dict().with("coin", player.coin));
	}

	/** The player with that id; a fail the client shows when there is none. */
	static Player other(GameServer s, String id) {
		Player other = s.players.get(id);
		if (other == null)
			throw new GameServer.Fail("There is no player with the ID " + id + ".");
		return other;
	}

	static Player.Friend friendship(Player player, String id) {
		Player.Friend link = player.friend(id);
		if (link == null || !link.type.equals("FRIEND"))
			throw new GameServer.Fail("This player is not your friend.");
		return link;
	}

	static int collect(Player player, Player.Friend link, long today) {
		link.waiting = false;
		link.gotday = today;
		player.thumbs++;
		player.coin += THUMB_COINS;
		return THUMB_COINS;
	}

	/** The reply with the player's friends list, as DataFriends reads it. */
	static Dict friends(GameServer s, Player player) {
		List<Dict> list = new ArrayList<Dict>();
		for (Player.Friend link : player.friends) {
			Player other = s.players.get(link.id);
			if (other != null)
				list.add(record(other, link, s.now() / 86400));
		}
		return GameServer.success().with("updatefriends", list);
	}

	/** A friend row: who the other player is, the friendship, and what the free-coin button offers today. */
	static Dict record(Player other, Player.Friend link, long today) {
		String thumb = link.waiting ? "CANRECIEVE"
				: link.sentday != today ? "CANSEND" : link.gotday == today ? "RECIEVED" : "CANTSEND";
		return new Dict().with("id", other.id).with("lv", other.lv).with("vip", other.vip)
				.with("username", other.username).with("gender", other.gender).with("headid", other.headid)
				.with("type", link.type).with("thumb", thumb);
	}

	static Dict gifts(GameServer s, Player player) {
		Dict gifts = new Dict();
		for (int i = 1; i <= 12; i++)
			gifts.with("gift" + i, player.gifts[i]);
		return GameServer.success().with("updategifts", gifts.with("sendtime", sendsLeft(s, player)));
	}

	/** Gifts the player may still send today: the "gifts per day" of the app's VIP table for its VIP level. */
	static int sendsLeft(GameServer s, Player player) {
		long today = s.now() / 86400;
		if (player.giftday != today) {
			player.giftday = today;
			player.giftsent = 0;
		}
		try {
			List<String> vip = Files.readAllLines(Paths.get("src/main/assets/data2/vip.csv"));
			return Integer.parseInt(vip.get(2 + player.vip).split(",")[8]) - player.giftsent;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
