// Stand-in for the game's server: themes 1, 2, 4 and 5 of nspin with their features (free spins,
// theme 2's jackpots, theme 4's eyes and pot, theme 5's sticky wilds) and theme 1's bonus game,
// mini1open. A paid spin starts a feature by the stand-in's own chance, so the seed setting
// (slots.seed) decides which spin shows which.
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import com.badlogic.gdx.utils.JsonValue;

final class FeatureMethods {
	/** A paid spin starts free spins (or theme 1's bonus game) once in CHANCE; theme 2's jackpot once in JACKCHANCE. */
	static final int CHANCE = 10, JACKCHANCE = 25;
	/** Theme 2's pots and theme 4's pot as they start, and after a win. */
	static final long MINOR2 = 100000, MAJOR2 = 1000000, GRAND2 = 10000000, POT4 = 200000;
	/** Theme 1's bonus game: the coins (times the line bet) a tile opens, by result 0..4. */
	static final int[] OPEN = { 2, 3, 5, 8, 15 };
	/** Free-spin multipliers by the free value (the choice): theme 2's 5/6/8/10 spins, theme 4's 20/10/5. */
	static final int[] MULTI2 = { 4, 3, 2, 1 }, MULTI4 = { 1, 2, 3 };

	private FeatureMethods() {
	}

	static void register(GameServer server) {
		SlotMethods.THEMES.put(1, new Haunted());
		SlotMethods.THEMES.put(2, new CityGirl());
		SlotMethods.THEMES.put(4, new Egypt());
		SlotMethods.THEMES.put(5, new Greece());
		server.on("mini1open", FeatureMethods::mini1open);
	}

	/** Free spins (free above 0, the choice made) multiply the win by that choice's multiplier, the last for any later. */
	static void multiply(SlotMethods.Spin spin, int free, int[] multi) {
		if (free > 0)
			spin.win *= multi[Math.min(free, multi.length) - 1];
	}

	/** Theme 1: wild 10; 3 to 5 bonus (11) open the bonus game, 3 to 5 scatter (12) give free spins. */
	static final class Haunted extends SlotMethods.Theme {
		Haunted() {
			super(5, 3, SlotMethods.ids(1, 10), 10, "data/1.haloween.payline.csv");
		}

		@Override
		void place(GameServer server, Player player, JsonValue request, SlotMethods.Spin spin) {
			int draw = paid(request) ? server.random.nextInt(CHANCE) : -1;
			if (draw == 0)
				scatter(spin.table, 3 + server.random.nextInt(3), server.random, 12);
			if (draw == 1) {
				int bonus = 3 + server.random.nextInt(3);
				scatter(spin.table, bonus, server.random, 11);
				player.mini1picks = bonus + server.random.nextInt(4) + 1;
				player.mini1bet = request.getLong("betperline", 0);
				player.mini1coin = 0;
			}
			spin.reply.with("scatter", cells(spin.table, 12)).with("bonus", cells(spin.table, 11));
		}
	}

	/** Theme 2: wild 10; 3 to 5 scatter (11) give a choice of free spins; three jackpots by bet level. */
	static final class CityGirl extends SlotMethods.Theme {
		CityGirl() {
			super(5, 4, SlotMethods.ids(1, 10), 10, "data/2.citygirl.payline.csv");
		}

		@Override
		void enter(GameServer server, Player player, Dict reply) {
			reply.with("jackpot", pots(player));
		}

		@Override
		void place(GameServer server, Player player, JsonValue request, SlotMethods.Spin spin) {
			if (paid(request) && server.random.nextInt(CHANCE) == 0)
				scatter(spin.table, 3 + server.random.nextInt(3), server.random, 11);
			spin.reply.with("scatter", cells(spin.table, 11));
		}

		/**
		 * Free spins multiply the win. A paid spin feeds each pot a hundredth of the bet; at line bet
		 * level 9 and up it may win the minor pot, at 12 the major, at 15 the grand (the lit pots).
		 */
		@Override
		void features(GameServer server, Player player, JsonValue request, SlotMethods.Spin spin) {
			int free = request.getInt("free", 0);
			multiply(spin, free, MULTI2);
			long won = 0;
			if (free == 0) {
				long bet = request.getLong("bet", 0);
				player.minor2 += bet / 100;
				player.major2 += bet / 100;
				player.grand2 += bet / 100;
				int level = betlevel(request.getLong("betperline", 0));
				if (level >= 9 && server.random.nextInt(JACKCHANCE) == 0) {
					if (level >= 15) {
						won = player.grand2;
						player.grand2 = GRAND2;
					} else if (level >= 12) {
						won = player.major2;
						player.major2 = MAJOR2;
					} else {
						won = player.minor2;
						player.minor2 = MINOR2;
					}
					player.coin += won;
				}
			}
			spin.reply.with("jackpot", pots(player)).with("jackwin",
					new Dict().with("jackwin", won > 0 ? 1 : 0).with("jacknum", won));
		}

		static Dict pots(Player player) {
			return new Dict().with("grand", player.grand2).with("major", player.major2).with("minor", player.minor2);
		}
	}

	/** Theme 4: wild 12, each one on a paid spin an eye; 20 eyes win the pot; 3 to 5 scatter (13) give a choice of free spins. */
	static final class Egypt extends SlotMethods.Theme {
		Egypt() {
			super(5, 3, SlotMethods.ids(1, 12), 12, "data/4.egypt.payline.csv");
		}

		@Override
		void enter(GameServer server, Player player, Dict reply) {
			reply.with("jackpot", pot(player, 0));
		}

		@Override
		void place(GameServer server, Player player, JsonValue request, SlotMethods.Spin spin) {
			if (paid(request) && server.random.nextInt(CHANCE) == 0)
				scatter(spin.table, 3 + server.random.nextInt(3), server.random, 13);
			spin.reply.with("scatter", cells(spin.table, 13));
		}

		@Override
		void features(GameServer server, Player player, JsonValue request, SlotMethods.Spin spin) {
			int free = request.getInt("free", 0);
			multiply(spin, free, MULTI4);
			long won = 0;
			if (free == 0) {
				player.pot4 += request.getLong("bet", 0) / 100;
				player.eyes4 += cells(spin.table, wild).size();
				if (player.eyes4 >= 20) {
					won = player.pot4;
					player.coin += won;
					player.pot4 = POT4;
					player.eyes4 = 0;
				}
			}
			spin.reply.with("jackpot", pot(player, won));
		}

		static Dict pot(Player player, long won) {
			return new Dict().with("jacktag", won > 0 ? 1 : 0).with("jackeyes", player.eyes4).with("jacknum", player.pot4)
					.with("jackwin", won);
		}
	}

	/**
	 * Theme 5 (6x4): wild 11; 5 to 7 bonus (12, 13) give 5 free spins and 5 more for each past 5. In
	 * free spins the cells the request's oldwild marks (11) are wild, and a bonus 2 (13) may land,
	 * which the client then keeps as a sticky wild.
	 */
	static final class Greece extends SlotMethods.Theme {
		Greece() {
			super(6, 4, SlotMethods.ids(1, 11), 11, "data/5.greece.payline.csv");
		}

		@Override
		void place(GameServer server, Player player, JsonValue request, SlotMethods.Spin spin) {
			Random random = server.random;
			if (paid(request)) {
				if (random.nextInt(CHANCE) == 0)
					scatter(spin.table, 5 + random.nextInt(3), random, 12, 13);
			} else {
				JsonValue old = request.get("oldwild");
				for (int x = 0; old != null && x < reels && x < old.size; x++)
					for (int y = 0; y < rows && y < old.get(x).size; y++)
						if (old.get(x).getInt(y) == wild)
							spin.table[x][y] = wild;
				if (random.nextInt(3) == 0) {
					int x = 1 + random.nextInt(reels - 1), y = random.nextInt(rows);
					if (spin.table[x][y] != wild)
						spin.table[x][y] = 13;
				}
			}
			spin.reply.with("bonus", cells(spin.table, 12, 13)).with("scatter", new int[0]);
		}
	}

	/** The bet level (index into data2/bet.csv) of a line bet, or -1. */
	static int betlevel(long betperline) {
		List<String> rows = SlotMethods.read("data2/bet.csv");
		for (int i = 1; i < rows.size(); i++)
			if (Long.parseLong(rows.get(i).split(",")[1].trim()) == betperline)
				return i - 1;
		return -1;
	}

	static boolean paid(JsonValue request) {
		return request.getInt("free", 0) == 0;
	}

	/** Puts n feature symbols on the table in random rows, each on a reel of its own while there is one; each a random one of ids. */
	static void scatter(int[][] table, int n, Random random, int... ids) {
		List<Integer> reels = new ArrayList<Integer>();
		for (int x = 0; x < table.length; x++)
			reels.add(x);
		Collections.shuffle(reels, random);
		boolean[][] taken = new boolean[table.length][table[0].length];
		for (int i = 0; i < n; i++) {
			int x = reels.get(i % reels.size()), y;
			do
				y = random.nextInt(table[x].length);
			while (taken[x][y]);
			taken[x][y] = true;
			table[x][y] = ids[random.nextInt(ids.length)];
		}
	}

	/** The cells holding any of ids, as {x, y} (reel, row from the bottom). */
	static List<Dict> cells(int[][] table, int... ids) {
		List<Dict> cells = new ArrayList<Dict>();
		for (int x = 0; x < table.length; x++)
			for (int y = 0; y < table[x].length; y++)
				for (int id : ids)
					if (table[x][y] == id)
						cells.add(new Dict().with("x", x).with("y", y));
		return cells;
	}

	/**
	 * Opens one tile of theme 1's bonus game: its coins (result 0..4) until the last pick, the hand
	 * (result -1), which pays the coins opened times the line bet. Every reply carries the balance.
	 */
	static Dict mini1open(GameServer server, JsonValue request) {
		Player player = server.player(request);
		if (player.mini1picks == 0)
			return GameServer.fail("no bonus game").with("result", -1).with("opencoin", 0).with("coin", player.coin);
		player.mini1picks--;
		int result = -1;
		long add = 0;
		if (player.mini1picks > 0) {
			result = server.random.nextInt(OPEN.length);
			add = OPEN[result];
			player.mini1coin += add;
		} else {
			player.coin += player.mini1coin * player.mini1bet;
		}
		return GameServer.success().with("result", result).with("coinadd", add).with("opencoin", player.mini1coin)
				.with("coin", player.coin);
	}
}
