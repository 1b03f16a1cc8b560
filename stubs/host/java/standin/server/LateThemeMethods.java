// Stand-in for the game's server: themes 6, 8, 9, 10 and 13 of nspin with their features (free spins,
// theme 8's two-row wild and five jackpots, theme 10's big wild and respin, theme 13's 243 ways and
// rebirth) and the bonus games of themes 6 and 8, mini6open and mini8open. A paid spin starts a
// feature by the stand-in's own chance, so the seed setting (slots.seed) decides which spin shows which.
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import com.badlogic.gdx.utils.JsonValue;

final class LateThemeMethods {
	/** Theme 6's free-spin multipliers by the free value (the scatter count 3, 4, 5+). */
	static final int[] MULTI6 = { 1, 2, 4 };
	/** Theme 8's pots as they start, and after a win: mini, minor, major, grand, super. */
	static final long[] POTS8 = { 50000, 100000, 500000, 1000000, 5000000 };
	static final String[] POTNAMES8 = { "mini", "minor", "major", "grand", "super" };
	/** Theme 8's pig race: the units a chosen pig wins by its place (0 = first). */
	static final int[] RACE = { 10, 5, 2, 0 };
	/** Theme 13's rebirth bonuses by id 12..17: their worth in tenths of the line bet. */
	static final int[] REBIRTH = { 50, 100, 150, 200, 250, 500 };
	/** In a respin (theme 10) or a rebirth (theme 13) a new wild or bonus lands once in NEWCHANCE. */
	static final int NEWCHANCE = 2;

	private LateThemeMethods() {
	}

	static void register(GameServer server) {
		SlotMethods.THEMES.put(6, new Pirates());
		SlotMethods.THEMES.put(8, new Farm());
		SlotMethods.THEMES.put(9, new Fish());
		SlotMethods.THEMES.put(10, new Unicorn());
		SlotMethods.THEMES.put(13, new Vampire());
		server.on("mini6open", LateThemeMethods::mini6open);
		server.on("mini8open", LateThemeMethods::mini8open);
	}

	/** Theme 6: wild 9; 3 to 5 bonus (10) open the treasure hunt, 3 to 5 scatter (11) give 8 free spins times 1, 2 or 4. */
	static final class Pirates extends SlotMethods.Theme {
		Pirates() {
			super(5, 3, SlotMethods.ids(1, 9), 9, "data/6.pirates.payline.csv");
		}

		@Override
		void place(GameServer server, Player player, JsonValue request, SlotMethods.Spin spin) {
			int draw = FeatureMethods.paid(request) ? server.random.nextInt(FeatureMethods.CHANCE) : -1;
			if (draw == 0)
				FeatureMethods.scatter(spin.table, 3 + server.random.nextInt(3), server.random, 11);
			if (draw == 1) {
				FeatureMethods.scatter(spin.table, 3 + server.random.nextInt(3), server.random, 10);
				player.mini6picks = 3;
				player.mini6bet = request.getLong("betperline", 0);
				player.mini6coin = 0;
			}
			spin.reply.with("scatter", FeatureMethods.cells(spin.table, 11)).with("bonus", FeatureMethods.cells(spin.table, 10));
		}

		@Override
		void features(GameServer server, Player player, JsonValue request, SlotMethods.Spin spin) {
			int free = request.getInt("free", 0);
			FeatureMethods.multiply(spin, free, MULTI6);
		}
	}

	/**
	 * Theme 8 (5x4): the wild (10) is two rows tall, -10 marks its upper cell; 3 to 5 bonus (11) start
	 * the pig race. A paid spin feeds each pot a hundredth of the bet and, at line bet level 10 and up,
	 * may win the pot lit for its level: mini at 10, minor 11, major 12-13, grand 14, super 15 and up.
	 */
	static final class Farm extends SlotMethods.Theme {
		Farm() {
			super(5, 4, SlotMethods.ids(1, 9), 10, "data/8.farm.payline.csv");
		}

		@Override
		void enter(GameServer server, Player player, Dict reply) {
			reply.with("jackpot", pots(player));
		}

		/** The bonus first; then, once in three spins, a wild on two free cells of one reel (both 10 while the lines are scored). */
		@Override
		void place(GameServer server, Player player, JsonValue request, SlotMethods.Spin spin) {
			Random random = server.random;
			if (random.nextInt(FeatureMethods.CHANCE) == 0) {
				int bonus = 3 + random.nextInt(3);
				FeatureMethods.scatter(spin.table, bonus, random, 11);
				player.mini8rounds = 4;
				player.mini8bet = request.getLong("betperline", 0);
				player.mini8multi = bonus >= 5 ? 4 : bonus == 4 ? 2 : 1;
				player.mini8won = 0;
			}
			if (random.nextInt(3) == 0) {
				int x = random.nextInt(reels), y = random.nextInt(rows - 1);
				if (spin.table[x][y] != 11 && spin.table[x][y + 1] != 11)
					spin.table[x][y] = spin.table[x][y + 1] = wild;
			}
			spin.reply.with("bonus", FeatureMethods.cells(spin.table, 11));
		}

		@Override
		void features(GameServer server, Player player, JsonValue request, SlotMethods.Spin spin) {
			for (int[] reel : spin.table)
				for (int y = rows - 1; y > 0; y--)
					if (reel[y] == wild && reel[y - 1] == wild) {
						reel[y] = -wild;
						y--;
					}
			long won = 0;
			if (FeatureMethods.paid(request)) {
				long bet = request.getLong("bet", 0);
				for (int i = 0; i < player.pots8.length; i++)
					player.pots8[i] += bet / 100;
				int level = FeatureMethods.betlevel(request.getLong("betperline", 0));
				if (level >= 10 && server.random.nextInt(FeatureMethods.JACKCHANCE) == 0) {
					int pot = level >= 15 ? 4 : level == 14 ? 3 : level >= 12 ? 2 : level == 11 ? 1 : 0;
					won = player.pots8[pot];
					player.pots8[pot] = POTS8[pot];
					player.coin += won;
				}
			}
			spin.reply.with("jackpot", pots(player)).with("jackwin", new Dict().with("jackwin", won > 0 ? 1 : 0).with("jacknum", won));
		}

		static Dict pots(Player player) {
			Dict pots = new Dict();
			for (int i = 0; i < POTNAMES8.length; i++)
				pots.with(POTNAMES8[i], player.pots8[i]);
			return pots;
		}
	}

	/** Theme 9 (5x4): wild 11 (wild2; wild3, 12, is not drawn); 3, 4 or 5+ bonus (13) on a paid spin give 12, 15 or 20 free spins (the client's count). */
	static final class Fish extends SlotMethods.Theme {
		Fish() {
			super(5, 4, SlotMethods.ids(1, 11), 11, "data/9.water.payline.csv");
		}

		@Override
		void place(GameServer server, Player player, JsonValue request, SlotMethods.Spin spin) {
			if (FeatureMethods.paid(request) && server.random.nextInt(FeatureMethods.CHANCE) == 0)
				FeatureMethods.scatter(spin.table, 3 + server.random.nextInt(3), server.random, 13);
			spin.reply.with("scatter", FeatureMethods.cells(spin.table, 13));
		}
	}

	/**
	 * Theme 10: wild 10; three wilds on the first reel are the big wild (11, -11, -12 bottom to top),
	 * which starts a respin: free 2, no stake, the big wild stays and so do the wilds the request's
	 * oldwild marks; a new wild lands once in NEWCHANCE, and a respin without one is the last. 3 to 5
	 * scatter (9) give 8 free spins; a paid spin draws the big wild or the scatters by chance.
	 */
	static final class Unicorn extends SlotMethods.Theme {
		static final int BIG = 11;

		Unicorn() {
			super(5, 3, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 10 }, 10, "data/10.unicorn.payline.csv");
		}

		@Override
		boolean pays(int id) {
			return id != 9;
		}

		@Override
		void place(GameServer server, Player player, JsonValue request, SlotMethods.Spin spin) {
			Random random = server.random;
			if (request.getInt("free", 0) == 2) {
				List<int[]> open = new ArrayList<int[]>();
				JsonValue old = request.get("oldwild");
				for (int x = 1; x < reels; x++)
					for (int y = 0; y < rows; y++) {
						boolean kept = old != null && x < old.size && y < old.get(x).size && old.get(x).getInt(y) == wild;
						if (kept)
							spin.table[x][y] = wild;
						else {
							while (spin.table[x][y] == wild)
								spin.table[x][y] = draw[random.nextInt(draw.length)];
							open.add(new int[] { x, y });
						}
					}
				if (!open.isEmpty() && random.nextInt(NEWCHANCE) == 0) {
					int[] cell = open.get(random.nextInt(open.size()));
					spin.table[cell[0]][cell[1]] = wild;
				}
				for (int y = 0; y < rows; y++)
					spin.table[0][y] = wild;
			} else if (FeatureMethods.paid(request)) {
				int draw = random.nextInt(FeatureMethods.CHANCE);
				if (draw == 0)
					FeatureMethods.scatter(spin.table, 3 + random.nextInt(3), random, 9);
				if (draw == 1)
					for (int y = 0; y < rows; y++)
						spin.table[0][y] = wild;
			}
			spin.reply.with("scatter", FeatureMethods.cells(spin.table, 9));
		}

		/** The first reel all wild becomes the big wild once the lines are scored. */
		@Override
		void features(GameServer server, Player player, JsonValue request, SlotMethods.Spin spin) {
			int[] first = spin.table[0];
			if (first[0] == wild && first[1] == wild && first[2] == wild) {
				first[0] = BIG;
				first[1] = -BIG;
				first[2] = -BIG - 1;
			}
		}
	}

	/**
	 * Theme 13: 243 ways, wild 10, bet 50 line bets. A symbol pays on the reels in a row from the left
	 * that hold it or a wild: PAY[reels] x ways x line bet. 3 to 5 scatter (11) give a choice of free
	 * spins (free 1..4: 5, 6, 8, 10 spins, the win times 4, 3, 2, 1). 6 to 8 bonuses (12..17) on a paid
	 * spin start the rebirth: free 5, no stake, the request's oldbonus cells keep their bonuses, a new
	 * one lands once in NEWCHANCE; a rebirth spin sent with timeleft 0 that brings none is the last,
	 * and its win adds every bonus's worth. The payline file (theme 10's 50 lines) only sets the bet:
	 * no symbol pays on a line.
	 */
	static final class Vampire extends SlotMethods.Theme {
		Vampire() {
			super(5, 3, SlotMethods.ids(1, 10), 10, "data/10.unicorn.payline.csv");
		}

		@Override
		boolean pays(int id) {
			return false;
		}

		@Override
		void place(GameServer server, Player player, JsonValue request, SlotMethods.Spin spin) {
			Random random = server.random;
			int free = request.getInt("free", 0);
			if (free == 5) {
				List<int[]> open = new ArrayList<int[]>();
				JsonValue old = request.get("oldbonus");
				for (int x = 0; x < reels; x++)
					for (int y = 0; y < rows; y++) {
						int id = old != null && x < old.size && y < old.get(x).size ? old.get(x).getInt(y) : 0;
						if (id >= 12)
							spin.table[x][y] = id;
						else
							open.add(new int[] { x, y });
					}
				if (!open.isEmpty() && random.nextInt(NEWCHANCE) == 0) {
					int[] cell = open.get(random.nextInt(open.size()));
					spin.table[cell[0]][cell[1]] = 12 + random.nextInt(REBIRTH.length);
				} else if (request.getInt("timeleft", 0) == 0) {
					long worth = 0;
					for (int[] reel : spin.table)
						for (int id : reel)
							if (id >= 12)
								worth += REBIRTH[id - 12];
					spin.win += worth * request.getLong("betperline", 0) / 10;
				}
			} else if (free == 0) {
				int draw = random.nextInt(FeatureMethods.CHANCE);
				if (draw == 0)
					FeatureMethods.scatter(spin.table, 3 + random.nextInt(3), random, 11);
				if (draw == 1)
					FeatureMethods.scatter(spin.table, 6 + random.nextInt(3), random, 12, 13, 14, 15, 16, 17);
			}
			spin.reply.with("scatter", FeatureMethods.cells(spin.table, 11));
		}

		@Override
		void features(GameServer server, Player player, JsonValue request, SlotMethods.Spin spin) {
			long betperline = request.getLong("betperline", 0);
			long win = 0;
			for (int symbol = 1; symbol < wild; symbol++) {
				List<Dict> pics = new ArrayList<Dict>();
				int n = 0, ways = 1;
				for (; n < reels; n++) {
					int count = 0;
					for (int y = 0; y < rows; y++)
						if (spin.table[n][y] == symbol || spin.table[n][y] == wild) {
							count++;
							pics.add(new Dict().with("x", n).with("y", y));
						}
					if (count == 0)
						break;
					ways *= count;
				}
				if (n >= 3) {
					spin.lines.with("" + symbol, new Dict().with("type", symbol).with("nums", n).with("payrate", SlotMethods.PAY[n])
							.with("multi", ways).with("pics", pics));
					win += SlotMethods.PAY[n] * ways * betperline;
				}
			}
			int free = request.getInt("free", 0);
			if (free >= 1 && free <= FeatureMethods.MULTI2.length)
				win *= FeatureMethods.MULTI2[free - 1];
			spin.win += win;
		}
	}

	/**
	 * Opens one of theme 6's chests: its coins (OPEN's units); the third pays the coins opened times
	 * the line bet. Every reply carries the balance.
	 */
	static Dict mini6open(GameServer server, JsonValue request) {
		Player player = server.player(request);
		if (player.mini6picks == 0)
			return GameServer.fail("no bonus game").with("result", 0).with("opened", 3).with("opencoin", player.mini6coin).with("coin", player.coin);
		player.mini6picks--;
		int result = FeatureMethods.OPEN[server.random.nextInt(FeatureMethods.OPEN.length)];
		player.mini6coin += result;
		if (player.mini6picks == 0)
			player.coin += player.mini6coin * player.mini6bet;
		return GameServer.success().with("result", result).with("opened", 3 - player.mini6picks).with("opencoin", player.mini6coin)
				.with("coin", player.coin);
	}

	/**
	 * Runs one of theme 8's four races: the pigs' places (place[p], 0 = first, for pigs 1..4) are
	 * drawn, the chosen pig wins RACE's units by its place; after the fourth the units won times the
	 * race's multiplier times the line bet are paid. Every reply carries the balance.
	 */
	static Dict mini8open(GameServer server, JsonValue request) {
		Player player = server.player(request);
		if (player.mini8rounds == 0)
			throw new GameServer.Fail("no bonus game");
		List<Integer> order = new ArrayList<Integer>();
		for (int p = 0; p < 4; p++)
			order.add(p);
		Collections.shuffle(order, server.random);
		int[] place = new int[5];
		int[] result = new int[4];
		for (int p = 1; p <= 4; p++) {
			place[p] = order.get(p - 1);
			result[place[p]] = p;
		}
		int chosen = request.getInt("pigchoose", 1);
		player.mini8won += RACE[place[Math.max(1, Math.min(4, chosen))]];
		player.mini8rounds--;
		if (player.mini8rounds == 0)
			player.coin += player.mini8won * player.mini8multi * player.mini8bet;
		return GameServer.success().with("result", result).with("place", place).with("totalwin", player.mini8won)
				.with("coin", player.coin);
	}
}
