// Stand-in for the game's server: the slot machine's methods, entercasino and nspin. A spin draws a
// random table of the theme's symbols, scores it over the theme's payline file with the stand-in's
// own pay rule, and moves the player's coins, exp and level.
package standin.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.badlogic.gdx.utils.JsonValue;

final class SlotMethods {
	/** The app's bundled files the stand-in reads (payline files, level table). */
	static final String ASSETS = "src/main/assets/";
	/** Pay rule: a run of n equal symbols from the left reel (wilds stand in for any) pays PAY[n] x betperline. */
	static final int[] PAY = { 0, 0, 0, 5, 20, 100, 400 };

	/** One theme's machine. A theme with features overrides enter and features. */
	static class Theme {
		final int reels, rows, wild;
		/** The ids a cell is drawn from, each as likely (repeat an id to make it commoner). */
		final int[] draw;
		/** Per payline (row j of the file is line key j+1): the row (0 = bottom) on each reel. */
		final int[][] lines;

		Theme(int reels, int rows, int[] draw, int wild, String payline) {
			this.reels = reels;
			this.rows = rows;
			this.draw = draw;
			this.wild = wild;
			this.lines = paylines(payline, reels);
		}

		/** entercasino's theme parts (a theme's pots). */
		void enter(GameServer server, Player player, Dict reply) {
		}

		/** A spin's theme parts, after the lines are scored: keys of spin.reply, spin.win, the player's coins. */
		void features(GameServer server, Player player, JsonValue request, Spin spin) {
		}

		/** A spin's theme parts before the lines are scored: feature symbols put on spin.table. */
		void place(GameServer server, Player player, JsonValue request, Spin spin) {
		}

		/** Whether a symbol counts on the lines (feature symbols, numbered above the wild, do not). */
		boolean pays(int id) {
			return id <= wild;
		}
	}

	/** One spin: its table [reel][row], its winning lines, its win and the reply being built. */
	static final class Spin {
		final int[][] table;
		final Dict lines = new Dict();
		final Dict reply = GameServer.success();
		long win;

		Spin(int[][] table) {
			this.table = table;
		}
	}

	/** The themes nspin serves, by gameid. */
	static final Map<Integer, Theme> THEMES = new HashMap<Integer, Theme>();
	static {
		THEMES.put(3, new Theme(5, 3, ids(1, 10), 10, "data/3.classic.payline.csv"));
	}

	private static int[] exptonext, reward;

	private SlotMethods() {
	}

	static void register(GameServer server) {
		server.on("entercasino", SlotMethods::entercasino);
		server.on("nspin", SlotMethods::nspin);
	}

	static int[] ids(int from, int to) {
		int[] ids = new int[to - from + 1];
		for (int i = 0; i < ids.length; i++)
			ids[i] = from + i;
		return ids;
	}

	/** Lines as the client reads them: column 1's digits, the 1-based row on each reel. */
	static int[][] paylines(String file, int reels) {
		List<String> rows = read(file);
		int[][] lines = new int[rows.size()][reels];
		for (int j = 0; j < lines.length; j++) {
			String digits = rows.get(j).split(",")[1].trim();
			for (int x = 0; x < reels; x++)
				lines[j][x] = digits.charAt(x) - '1';
		}
		return lines;
	}

	static List<String> read(String file) {
		try {
			return Files.readAllLines(Paths.get(ASSETS + file), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static Theme theme(JsonValue request) {
		Theme theme = THEMES.get(request.getInt("gameid", 0));
		if (theme == null)
			throw new GameServer.Fail("no such game");
		return theme;
	}

	static Dict entercasino(GameServer server, JsonValue request) {
		Player player = server.player(request);
		Dict reply = GameServer.success();
		theme(request).enter(server, player, reply);
		return reply;
	}

	/**
	 * A paid spin (free 0) costs betperline for each payline and adds that much exp; exp past the
	 * level table's exptonext makes a level, which pays the table's reward.
	 */
	static Dict nspin(GameServer server, JsonValue request) {
		Player player = server.player(request);
		Theme theme = theme(request);
		long betperline = request.getLong("betperline", 0);
		long bet = request.getInt("free", 0) == 0 ? betperline * theme.lines.length : 0;
		if (bet > player.coin)
			throw new GameServer.Fail("Not enough coins.");
		Spin spin = new Spin(table(theme, server.random));
		theme.place(server, player, request, spin);
		score(theme, spin, betperline);
		theme.features(server, player, request, spin);
		player.coin += spin.win - bet;
		TaskMethods.spun(player, request, theme.lines.length, spin.win);
		ProfileMethods.spun(player, spin.win);
		RankMethods.won(server, player, spin.win);
		long levelup = gain(player, bet);
		Dict reply = spin.reply.with("table", spin.table).with("lines", spin.lines).with("moneywin", spin.win)
				.with("updateinfo", new Dict().with("coin", player.coin).with("lv", player.lv).with("exp", player.exp));
		if (levelup > 0)
			reply.with("leveltag", 1).with("levelup", levelup);
		return reply;
	}

	static int[][] table(Theme theme, Random random) {
		int[][] table = new int[theme.reels][theme.rows];
		for (int[] reel : table)
			for (int y = 0; y < reel.length; y++)
				reel[y] = theme.draw[random.nextInt(theme.draw.length)];
		return table;
	}

	/** Each payline: its symbol is the first that is not wild; the run counts it and wilds from the left. */
	static void score(Theme theme, Spin spin, long betperline) {
		for (int j = 0; j < theme.lines.length; j++) {
			int[] line = theme.lines[j];
			int symbol = theme.wild;
			int run = 0;
			for (int x = 0; x < line.length; x++) {
				int id = spin.table[x][line[x]];
				if (!theme.pays(id))
					break;
				if (symbol == theme.wild)
					symbol = id;
				if (id != symbol && id != theme.wild)
					break;
				run++;
			}
			if (run >= 3) {
				spin.lines.with("" + (j + 1), new Dict().with("type", symbol).with("nums", run).with("payrate", PAY[run]));
				spin.win += PAY[run] * betperline;
			}
		}
	}

	/** Adds exp; each level reached pays its reward into the coins. Returns the coins the levels paid. */
	static long gain(Player player, long exp) {
		if (exptonext == null) {
			List<String> rows = read("data2/level.csv");
			exptonext = new int[rows.size()];
			reward = new int[rows.size()];
			for (int i = 1; i < rows.size(); i++) {
				String[] cells = rows.get(i).split(",");
				exptonext[i] = Integer.parseInt(cells[2].trim());
				reward[i] = Integer.parseInt(cells[3].trim());
			}
		}
		int last = exptonext.length - 1;
		long paid = 0;
		player.exp += exp;
		while (player.exp >= exptonext[Math.min(player.lv, last)]) {
			player.exp -= exptonext[Math.min(player.lv, last)];
			player.lv++;
			paid += reward[Math.min(player.lv, last)];
		}
		player.coin += paid;
		return paid;
	}
}
