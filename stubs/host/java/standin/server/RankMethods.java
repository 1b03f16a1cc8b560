// Stand-in for the game's server: the weekly leaderboards (getrank1: most won in all, getrank2: the
// largest single win), their prizes (getrankinfo) and the season's end (getleader). A season is the
// week the client counts down to (epoch seconds / 604800). When a new one starts, every player who won
// in the last is ranked on both boards; the result waits as "leader" in the player's info until claimed.
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.ToLongFunction;

import com.badlogic.gdx.utils.JsonValue;

public final class RankMethods {
	/** The prize bands by reward level 1..8: the last rank (0-based) of each, and the coins (DataRank.rankreward). */
	static final int[] LAST = { -1, 0, 1, 2, 9, 49, 99, 499, 999 };
	static final long[] COINS = { 0, 100000, 80000, 50000, 20000, 10000, 5000, 3000, 1000 };
	/** The rows a board lists. */
	static final int SHOWN = 50;
	static final ToLongFunction<Player> MOST = p -> p.season.most, LARGEST = p -> p.season.largest;

	/** A player's season (Player.season): its week, the coins won in all and the largest win; an ended season's ranks (0-based) and levels until claimed. */
	public static final class Season {
		public long week;
		public long most, largest;
		public boolean ended;
		public int mostrank, mostlevel, largerank, largelevel;
	}

	private RankMethods() {
	}

	static void register(GameServer server) {
		server.on("getrank1", (s, req) -> board(s, req, MOST));
		server.on("getrank2", (s, req) -> board(s, req, LARGEST));
		server.on("getrankinfo", RankMethods::getrankinfo);
		server.on("getleader", RankMethods::getleader);
	}

	/** A spin's win counts on both boards of this season. */
	static void won(GameServer s, Player player, long win) {
		close(s);
		player.season.most += win;
		player.season.largest = Math.max(player.season.largest, win);
	}

	/** A board's rows (rank 1-based) and the player's own row, with rank and win when ranked. */
	static Dict board(GameServer s, JsonValue req, ToLongFunction<Player> by) {
		Player player = s.player(req);
		close(s);
		List<Player> ranked = ranked(s, s.now() / TaskMethods.WEEK, by);
		List<Dict> rows = new ArrayList<Dict>();
		for (int i = 0; i < ranked.size() && i < SHOWN; i++)
			rows.add(row(ranked.get(i), i + 1, by));
		int at = ranked.indexOf(player);
		return GameServer.success().with("rank", rows).with("user", at < 0 ? new Dict() : row(player, at + 1, by));
	}

	static Dict row(Player p, int rank, ToLongFunction<Player> by) {
		return new Dict().with("id", p.id).with("userhead", p.headid).with("uservip", p.vip + 1).with("userlv", p.lv)
				.with("usergender", p.gender).with("username", p.username).with("rank", rank).with("rankwin", by.applyAsLong(p));
	}

	/** Players of that week with a win on the board, best first (equal ones by id). */
	static List<Player> ranked(GameServer s, long week, ToLongFunction<Player> by) {
		List<Player> list = new ArrayList<Player>();
		for (Player p : s.players.all())
			if (p.season.week == week && by.applyAsLong(p) > 0)
				list.add(p);
		Collections.sort(list, Comparator.comparingLong(by).reversed().thenComparing(p -> p.id));
		return list;
	}

	/** The prize bands (both boards pay the same): 8 rank texts and 8 coin texts. */
	static Dict getrankinfo(GameServer s, JsonValue req) {
		s.player(req);
		String[] bands = new String[8], coins = new String[8];
		for (int level = 1; level <= 8; level++) {
			int first = LAST[level - 1] + 2, last = LAST[level] + 1;
			bands[level - 1] = first == last ? "NO." + first : "NO." + first + " - " + last;
			coins[level - 1] = String.format(Locale.US, "%,d", COINS[level]);
		}
		return GameServer.success().with("infostr", bands).with("infonum", coins);
	}

	/** An ended season's prizes, once: the coins of both ranks' levels. */
	static Dict getleader(GameServer s, JsonValue req) {
		Player player = s.player(req);
		close(s);
		Season season = player.season;
		if (!season.ended)
			throw new GameServer.Fail("There is no season reward to collect.");
		season.ended = false;
		player.coin += COINS[season.mostlevel] + COINS[season.largelevel];
		return GameServer.success().with("updateinfo", new Dict().with("coin", player.coin).with("leader", new Dict()));
	}

	/** The player's ended season as enterinfo's "leader" ({} when there is none). */
	static Dict leader(Player player) {
		Season season = player.season;
		if (!season.ended)
			return new Dict();
		return new Dict().with("most", new Dict().with("rewardlevel", season.mostlevel).with("rank", season.mostrank))
				.with("large", new Dict().with("rewardlevel", season.largelevel).with("rank", season.largerank));
	}

	/** Ends the seasons of players still in an earlier week: each who won is ranked among that week's players. */
	static void close(GameServer s) {
		long week = s.now() / TaskMethods.WEEK;
		List<Player> past = new ArrayList<Player>();
		for (Player p : s.players.all())
			if (p.season.week != week)
				past.add(p);
		for (Player p : past) {
			if (p.season.most > 0) {
				p.season.mostrank = ranked(s, p.season.week, MOST).indexOf(p);
				p.season.largerank = ranked(s, p.season.week, LARGEST).indexOf(p);
				p.season.mostlevel = level(p.season.mostrank);
				p.season.largelevel = level(p.season.largerank);
				p.season.ended = true;
			}
		}
		for (Player p : past) {
			p.season.week = week;
			p.season.most = 0;
			p.season.largest = 0;
		}
	}

	/** The reward level of a rank (0-based): its band, 0 past the last. */
	static int level(int rank) {
		for (int level = 1; level < LAST.length; level++)
			if (rank <= LAST[level])
				return level;
		return 0;
	}
}
