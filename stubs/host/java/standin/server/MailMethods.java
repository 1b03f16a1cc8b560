// Stand-in for the game's server: the mailbox. A mail is listed newest first and marked new until the
// inbox has listed it once; its attachment (coins, exp or gifts, as its panel shows them) is collected
// once; mails are kept 30 days. A VIP level with a gift set in the app's VIP table gets that set
// by mail each day the player enters.
package standin.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.badlogic.gdx.utils.JsonValue;

final class MailMethods {
	/** What a gift mail of gift 0..12 brings: exp, and coins (gifts 9..12). */
	static final long[] GIFT_EXP = { 0, 1000, 5000, 10000, 50000, 100000, 500000, 5000000, 10000000, 100000, 3000000,
			30000000, 100000000 };
	static final long[] GIFT_COINS = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 50000, 750000, 2500000, 5000000 };
	/** Coins of a season reward by its level 0..8. */
	static final long[] RANK_COINS = { 0, 100000, 80000, 50000, 20000, 10000, 5000, 3000, 1000 };
	/** Coins of a club mail. */
	static final long CLUB_COINS = 100000;
	/** The gifts (id, count) of the VIP gift sets 1 and 2. */
	static final int[][] VIP_GIFTS = { {}, { 4, 5, 5, 5, 6, 5 }, { 4, 5, 5, 5, 6, 5, 7, 3, 8, 1 } };
	static final long DAYS_KEPT = 30;

	private MailMethods() {
	}

	static void register(GameServer server) {
		server.on("updatemails", MailMethods::updatemails);
		server.on("openmail", MailMethods::openmail);
		server.on("openmailignore", MailMethods::openmailignore);
		server.on("openmailenter", MailMethods::openmailenter);
		server.on("deletemails", MailMethods::deletemails);
	}

	/** The inbox; every mail listed is no longer new. */
	static Dict updatemails(GameServer s, JsonValue req) {
		Player player = s.player(req);
		Dict reply = mails(s, player);
		for (Player.Mail mail : player.mails)
			mail.seen = true;
		return reply;
	}

	/** Collects a mail's attachment into the player's coins, exp or gifts, once. */
	static Dict openmail(GameServer s, JsonValue req) {
		Player player = s.player(req);
		Player.Mail mail = mail(s, player, req);
		if (mail.opened)
			throw new GameServer.Fail("This mail has been collected.");
		Dict reply = GameServer.success();
		if (mail.type.equals("gift")) {
			player.coin += GIFT_COINS[mail.giftid];
			SlotMethods.gain(player, GIFT_EXP[mail.giftid]);
		} else if (mail.type.equals("reward")) {
			player.coin += RANK_COINS[mail.rewardlevel];
		} else if (mail.type.equals("clubcoin") || mail.type.equals("clubcoinuser")) {
			player.coin += CLUB_COINS;
		} else if (mail.type.equals("vip")) {
			int[] set = VIP_GIFTS[mail.rewardtype == 1 ? 1 : 2];
			for (int i = 0; i < set.length; i += 2)
				player.gifts[set[i]] += set[i + 1];
			reply.with("updategifts", FriendMethods.gifts(s, player).get("updategifts"));
		} else {
			throw new GameServer.Fail("This mail has nothing to collect.");
		}
		mail.opened = true;
		mail.seen = true;
		return reply.with("updatemails", mails(s, player).get("updatemails"))
				.with("updateinfo", new Dict().with("coin", player.coin).with("lv", player.lv).with("exp", player.exp));
	}

	/** A club invitation ignored: it leaves the inbox. */
	static Dict openmailignore(GameServer s, JsonValue req) {
		Player player = s.player(req);
		player.mails.remove(invite(s, player, req));
		return mails(s, player);
	}

	/** A club invitation accepted (the stand-in keeps no clubs): it is answered. */
	static Dict openmailenter(GameServer s, JsonValue req) {
		Player player = s.player(req);
		Player.Mail mail = invite(s, player, req);
		mail.opened = true;
		mail.seen = true;
		return mails(s, player);
	}

	/** Deletes every mail but those with an attachment not yet collected. */
	static Dict deletemails(GameServer s, JsonValue req) {
		Player player = s.player(req);
		for (Iterator<Player.Mail> it = player.mails.iterator(); it.hasNext();) {
			Player.Mail mail = it.next();
			if (mail.opened || mail.type.equals("invite"))
				it.remove();
		}
		return mails(s, player);
	}

	/** Mails the inbox has not listed yet: above 0 the lobby marks the inbox. */
	static int unseen(Player player) {
		int n = 0;
		for (Player.Mail mail : player.mails)
			if (!mail.seen)
				n++;
		return n;
	}

	/** The day's VIP gift sets of the player's VIP level, by the app's VIP table ("Gift set 1", "Gift set 2"). */
	static void daily(Player player, long day) {
		String[] row = SlotMethods.read("data2/vip.csv").get(2 + player.vip).split(",");
		for (int set = 1; set <= 2; set++) {
			if (Boolean.parseBoolean(row[10 + 2 * set].trim())) {
				Player.Mail mail = new Player.Mail();
				mail.type = "vip";
				mail.rewardtype = set;
				add(player, mail, day * 86400000L);
			}
		}
	}

	/** Puts a mail in the player's inbox at time (epoch ms), later than every mail there: its time is its id. */
	static void add(Player player, Player.Mail mail, long time) {
		for (Player.Mail m : player.mails)
			time = Math.max(time, m.time + 1);
		mail.time = time;
		player.mails.add(mail);
	}

	/** The reply with the inbox, newest first, as DataMails and MailItem read it; mails past 30 days are dropped. */
	static Dict mails(GameServer s, Player player) {
		long oldest = (s.now() / 86400 - DAYS_KEPT) * 86400000L;
		List<Dict> list = new ArrayList<Dict>();
		for (Iterator<Player.Mail> it = player.mails.iterator(); it.hasNext();) {
			Player.Mail mail = it.next();
			if (mail.time < oldest) {
				it.remove();
				continue;
			}
			list.add(0, new Dict().with("mailtype", mail.type).with("time", mail.time).with("newmail", mail.seen ? 0 : 1)
					.with("get", mail.opened ? 1 : 0).with("headid", mail.headid < 1 ? 1 : mail.headid)
					.with("from", mail.from).with("username", mail.from).with("clubname", mail.clubname)
					.with("giftid", mail.giftid).with("rewardtype", mail.rewardtype).with("rewardlevel", mail.rewardlevel)
					.with("rank", mail.rank));
		}
		return GameServer.success().with("updatemails", list);
	}

	static Player.Mail mail(GameServer s, Player player, JsonValue req) {
		long id = req.getLong("mailid", 0);
		for (Player.Mail mail : player.mails)
			if (mail.time == id)
				return mail;
		throw new GameServer.Fail("This mail no longer exists.");
	}

	static Player.Mail invite(GameServer s, Player player, JsonValue req) {
		Player.Mail mail = mail(s, player, req);
		if (!mail.type.equals("invite"))
			throw new GameServer.Fail("This mail is not an invitation.");
		return mail;
	}
}
