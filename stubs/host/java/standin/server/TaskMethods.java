// Stand-in for the game's server: the daily tasks (updateevents, claimtask). A task's progress follows
// what the player does (spins, big wins, spin wins and max-bet spins in nspin; lobby bonuses; free coins
// sent) and starts again each day; a finished task is claimed once for its points, and points that
// pass a mark (30, 60, 100 a day; 500, 1000 a week) pay that mark's coins.
package standin.server;

import com.badlogic.gdx.utils.JsonValue;

public final class TaskMethods {
	/** Tasks 2..7 as TaskPanel shows them: their targets and points. */
	static final int[] TARGET = { 0, 0, 30, 2, 3, 1, 100000, 5 }, POINTS = { 0, 0, 25, 25, 50, 25, 25, 50 };
	/** The marks of the day's and the week's points, and the coins each pays. */
	static final int[] DAY_MARKS = { 30, 60, 100 }, WEEK_MARKS = { 500, 1000 };
	static final long[] DAY_COINS = { 20000, 50000, 100000 }, WEEK_COINS = { 200000, 500000 };
	static final long DAY = 86400, WEEK = 7 * DAY;

	/** A player's tasks (Player.tasks): the day and week (epoch days and weeks) they count, progress and claims by task 1..8, points. */
	public static final class Tasks {
		public long day, week;
		public long[] daily = new long[9];
		public int[] dailyget = new int[9];
		public int pointsday, pointsweek;
	}

	private TaskMethods() {
	}

	static void register(GameServer server) {
		server.on("updateevents", TaskMethods::updateevents);
		server.on("claimtask", TaskMethods::claimtask);
	}

	static Dict updateevents(GameServer s, JsonValue req) {
		return GameServer.success().with("updateevents", counters(s.player(req)));
	}

	/** A finished, unclaimed task's points; the coins of the marks they pass. */
	static Dict claimtask(GameServer s, JsonValue req) {
		Player player = s.player(req);
		Tasks t = tasks(player);
		int id = req.getInt("claimid", 0);
		if (id < 2 || id > 7)
			throw new GameServer.Fail("No such task.");
		if (t.dailyget[id] == 1)
			throw new GameServer.Fail("This task's reward has been claimed.");
		if (t.daily[id] < TARGET[id])
			throw new GameServer.Fail("This task is not finished yet.");
		t.dailyget[id] = 1;
		player.coin += marks(t.pointsday, t.pointsday + POINTS[id], DAY_MARKS, DAY_COINS)
				+ marks(t.pointsweek, t.pointsweek + POINTS[id], WEEK_MARKS, WEEK_COINS);
		t.pointsday += POINTS[id];
		t.pointsweek += POINTS[id];
		return GameServer.success().with("updateevents", counters(player)).with("updateinfo", new Dict().with("coin", player.coin));
	}

	static long marks(int from, int to, int[] marks, long[] coins) {
		long paid = 0;
		for (int i = 0; i < marks.length; i++)
			if (from < marks[i] && to >= marks[i])
				paid += coins[i];
		return paid;
	}

	/** A spin's progress: one spin, a big win (5 times the stake or more), its win, a max-bet spin. */
	static void spun(Player player, JsonValue request, int lines, long win) {
		long stake = request.getLong("betperline", 0) * lines;
		add(player, 2, 1);
		if (stake > 0 && win >= 5 * stake)
			add(player, 4, 1);
		add(player, 6, win);
		if (request.getInt("maxbet", 0) == 1)
			add(player, 7, 1);
	}

	/** Progress on task id (3: a lobby bonus collected, 5: free coins sent). */
	static void add(Player player, int id, long n) {
		tasks(player).daily[id] += n;
	}

	/** The player's tasks, started again on a new day (and the week's points on a new week). */
	static Tasks tasks(Player player) {
		long now = System.currentTimeMillis() / 1000;
		Tasks t = player.tasks;
		if (t.day != now / DAY) {
			t.day = now / DAY;
			t.daily = new long[9];
			t.dailyget = new int[9];
			t.pointsday = 0;
		}
		if (t.week != now / WEEK) {
			t.week = now / WEEK;
			t.pointsweek = 0;
		}
		return t;
	}

	/** The tasks as DataClubDaily reads them (updateevents, and the top level of enterinfo). */
	static Dict counters(Player player) {
		Tasks t = tasks(player);
		Dict d = new Dict();
		for (int i = 1; i <= 8; i++)
			d.with("daily" + i, (int) Math.min(t.daily[i], Integer.MAX_VALUE)).with("dailyget" + i, t.dailyget[i]);
		return d.with("points_daily", t.pointsday).with("points_weeky", t.pointsweek);
	}
}
