// Stand-in for the game's server: the lobby's bonuses. The timed bonus (menucoin) is ready every 3 hours;
// every fifth one is the lobby wheel instead (updatelobbyspin, menulobbyspin). A day's first entry
// sets dailyspin (Player.visit), so the lobby opens the daily wheel (updatespin) for one spin (menuspin);
// then comes the paid wheel, whose purchase buy2 answers with paidspin.
package standin.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.badlogic.gdx.utils.JsonValue;

final class LobbyMethods {
	/** The stand-in's 18 lobby wheel wedges, in coins. */
	static final int[] WHEEL = { 10000, 2000, 5000, 3000, 20000, 1000, 8000, 4000, 50000, 2000, 6000, 3000, 15000,
			1000, 5000, 2500, 30000, 1500 };
	/** The daily wheel's 11 wedges (place 0..10), as its layout (slot2/SpinNode/spinView_2.json) labels them. */
	static final int[] DAILY = { 100000, 1000, 3000, 2000, 8000, 1500, 5000, 2500, 20000, 4000, 10000 };
	/** The bonus for days in a row 1..7, as DailySpinView2 shows it. */
	static final int[] DAYBONUS = { 0, 10000, 15000, 20000, 25000, 30000, 35000, 50000 };
	/** The time between two lobby bonuses (MenuUIDown.freecointime), in seconds. */
	static final long INTERVAL = 3 * 60 * 60;

	private LobbyMethods() {
	}

	static void register(GameServer server) {
		server.on("menucoin", LobbyMethods::menucoin);
		server.on("updatelobbyspin", LobbyMethods::updatelobbyspin);
		server.on("menulobbyspin", LobbyMethods::menulobbyspin);
		server.on("updatespin", LobbyMethods::updatespin);
		server.on("menuspin", LobbyMethods::menuspin);
	}

	/** The timed bonus: 1000 + 100 per level, times the VIP lobby rate; the timer restarts. */
	static Dict menucoin(GameServer s, JsonValue req) {
		Player player = ready(s, req, false);
		int addcoin = Math.round((1000 + 100 * player.lv) * rate(player, 6));
		return collected(s, player, addcoin).with("addcoin", addcoin);
	}

	/** The lobby wheel's wedges, when the fifth bonus is ready. */
	static Dict updatelobbyspin(GameServer s, JsonValue req) {
		return GameServer.success().with("updatespin", spin(ready(s, req, true)));
	}

	/** The lobby wheel: a random wedge, times the VIP lobby rate; the timer restarts. */
	static Dict menulobbyspin(GameServer s, JsonValue req) {
		Player player = ready(s, req, true);
		int place = s.random.nextInt(WHEEL.length);
		float rate = rate(player, 6);
		int addcoin = Math.round(WHEEL[place] * rate);
		return collected(s, player, addcoin).with("place", place).with("spincoin", WHEEL[place]).with("rate", rate)
				.with("addcoin", addcoin);
	}

	/** The daily wheel's table, while the day's spin is unused; else a fail that tells the lobby so. */
	static Dict updatespin(GameServer s, JsonValue req) {
		Player player = s.player(req);
		if (player.dailyspin <= 0)
			return GameServer.fail("You have spun the daily wheel today. Come back tomorrow!")
					.with("updateinfo", new Dict().with("dailyspin", 0));
		return FriendMethods.friends(s, player).with("updatespin", spin(player));
	}

	/** The day's spin: a random wedge, plus the days-in-a-row and friend bonuses, times the VIP daily rate. */
	static Dict menuspin(GameServer s, JsonValue req) {
		Player player = s.player(req);
		if (player.dailyspin <= 0)
			throw new GameServer.Fail("You have spun the daily wheel today. Come back tomorrow!");
		int place = s.random.nextInt(DAILY.length);
		int contibonus = DAYBONUS[player.contidays], friendbonus = friends(player) * 1000;
		float rate = rate(player, 5);
		int addcoin = Math.round((DAILY[place] + contibonus + friendbonus) * rate);
		player.coin += addcoin;
		player.dailyspin = 0;
		return GameServer.success().with("place", place).with("spincoin", DAILY[place]).with("rate", rate)
				.with("contibonus", contibonus).with("friendbonus", friendbonus).with("addcoin", addcoin)
				.with("updateinfo", new Dict().with("coin", player.coin).with("dailyspin", 0));
	}

	/** buy2's reply to a paid "wheel" (DailySpinView3, all wedges x10): a random wedge's coins added. */
	static Dict paidspin(GameServer s, Player player) {
		int place = s.random.nextInt(DAILY.length);
		player.coin += DAILY[place] * 10;
		return GameServer.success().with("place", place).with("spincoin", DAILY[place] * 10).with("addcoin", DAILY[place] * 10)
				.with("updateinfo", new Dict().with("coin", player.coin).with("vip", player.vip).with("vippoint", player.vippoint));
	}

	/** The player, when the lobby bonus is ready and is the wheel (every fifth) or the coins as asked. */
	static Player ready(GameServer s, JsonValue req, boolean wheel) {
		Player player = s.player(req);
		if (player.nextcointime > s.now())
			throw new GameServer.Fail("The lobby bonus is not ready yet.");
		if ((player.coinget % 5 == 4) != wheel)
			throw new GameServer.Fail(wheel ? "The lobby bonus is coins this time." : "The lobby bonus is a spin this time.");
		return player;
	}

	/** A collected lobby bonus: the coins added, one more bonus, the timer restarted. */
	static Dict collected(GameServer s, Player player, int addcoin) {
		player.coin += addcoin;
		player.coinget++;
		TaskMethods.add(player, 3, 1);
		player.nextcointime = s.now() + INTERVAL;
		return GameServer.success().with("updateinfo", new Dict().with("coin", player.coin)
				.with("coinget", player.coinget).with("nextcointime", player.nextcointime));
	}

	/** A wheel's table as DataSpin reads it: friends, days in a row, the lobby wheel's wedges. */
	static Dict spin(Player player) {
		return new Dict().with("friends", friends(player)).with("contidays", player.contidays).with("spintable", WHEEL);
	}

	static int friends(Player player) {
		int n = 0;
		for (Player.Friend f : player.friends)
			if (f.type.equals("FRIEND"))
				n++;
		return n;
	}

	/** A rate of the app's VIP table (data2/vip.csv) for the player's VIP level: column 5 daily, 6 lobby. */
	static float rate(Player player, int column) {
		try {
			return Float.parseFloat(Files.readAllLines(Paths.get("src/main/assets/data2/vip.csv")).get(2 + player.vip)
					.split(",")[column]);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
