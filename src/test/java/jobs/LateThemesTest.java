package jobs;

import static jobs.ThemesTest.panel;
import static jobs.ThemesTest.settle;
import static jobs.ThemesTest.tapShown;
import static jobs.ThemesTest.text;
import static jobs.Theme3Test.idle;
import static jobs.Theme3Test.tap;
import static jobs.Theme3Test.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.qs.slot.SG;
import com.qs.slot.data.DataTheme;
import com.qs.slot.data.DataUser;
import com.qs.slot.screens.GameScreen2;
import com.qs.slot.uis.panels.ErrorNoCoinPanel;
import com.qs.slot.uis.layers.ThemePicGroup;
import com.qs.slot.uis.panels.ErrorPanel;
import com.qs.slot2.game.info.GameInfoN;
import com.qs.slot2.game.jackpotwin.JackPanel8;
import com.qs.slot2.game.mini.MiniEndPanel6;
import com.qs.slot2.game.mini.MiniEndPanel8;
import com.qs.slot2.game.mini.MiniGame6;
import com.qs.slot2.game.mini.MiniRoundEndPanel8;
import com.qs.slot2.game.mini.MiniRoundStartPanel8;
import com.qs.slot2.game.mini.MiniStartPanel6;
import com.qs.slot2.game.mini.MiniStartPanel8;
import com.qs.slot2.game.scatter.FreeEndPanel10;
import com.qs.slot2.game.scatter.FreeEndPanel13;
import com.qs.slot2.game.scatter.FreeEndPanel6;
import com.qs.slot2.game.scatter.FreeEndPanel9;
import com.qs.slot2.game.scatter.FreeStartPanel10;
import com.qs.slot2.game.scatter.FreeStartPanel13;
import com.qs.slot2.game.scatter.FreeStartPanel6;
import com.qs.slot2.game.scatter.FreeStartPanel9;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.historydata.Jack8Data;
import com.qs.slot2.historydata.Rebirth13Data;
import com.qs.slot2.historydata.RebirthEndPanel13;
import com.qs.slot2.historydata.Respin10Data;

import standin.device.Device;
import standin.device.ShadowAndroidGraphics;
import standin.server.Dict;
import standin.server.GameServer;

/**
 * Themes 6, 8, 9, 10 and 13: each fetched from the CDN stand-in, entered, spun into its features.
 * The seeds were picked so that the spin after setSeed draws the feature (the server stand-in's own
 * chance). Themes share lobby tile texts, so tiles are found by their theme.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class LateThemesTest {
	final ThemesTest t = new ThemesTest();

	@Test
	public void theme6FreeSpinsAndTreasureHunt() throws Exception {
		Device d = open(25, 1500, 6);
		// Three scatters: 8 free spins, the win times 1; they take no stake.
		t.spin(d, 5);
		Group start = panel(d, FreeStartPanel6.class);
		assertEquals("8 Free spins with total coins\nmultiplied by [#72B0FF]1[]", text(start, "text_multi"));
		long coin = t.player.coin;
		tapShown(d, "button_start");
		Group end = panel(d, FreeEndPanel6.class);
		assertEquals("$" + SG.getNumberFormat().format(t.player.coin - coin), text(end, "text_totalwin"));
		tapShown(d, "button_back");

		// Three bonus symbols: the treasure hunt; three chests, then their coins times the line bet.
		t.spin(d, 96);
		panel(d, MiniStartPanel6.class);
		coin = t.player.coin;
		tapShown(d, "button_start");
		Actor chests = panel(d, MiniGame6.class).findActor("gamearea");
		until(d, "the start panel closed", () -> ThemesTest.onStage(d, MiniStartPanel6.class) == null);
		for (int i = 1; i <= 3; i++) {
			until(d, "a chest to open", () -> chests.getTouchable() != Touchable.disabled);
			assertTrue(tap(d, "pic" + i));
		}
		end = panel(d, MiniEndPanel6.class);
		assertEquals(coin + t.player.mini6coin * 1, t.player.coin);
		assertEquals("$" + SG.getNumberFormat().format(t.player.mini6coin), text(end, "text_win"));
		tapShown(d, "button_back");
		settle(d);
		assertEquals(t.player.coin, DataUser.instance.coin);
	}

	@Test
	public void theme8JackpotTallWildAndPigRace() throws Exception {
		// 600,000 coins: the slot opens at line bet 500 (level 10), which lights the mini pot (at level
		// 59 three spins of 25,000 make no level).
		Device d = open(59, 600000, 8);
		assertEquals(500, DataUser.instance.betlevel[HistoryData.data.betlv]);
		long coin = t.player.coin;
		t.spin(d, 49);
		Group jackpot = panel(d, JackPanel8.class);
		assertEquals("$" + (50000 + 250), text(jackpot, "text_totalwin"));
		assertEquals(coin - 25000 + HistoryData.data.moneyWin + 50250, t.player.coin);
		// The pot starts again, and the top shows it.
		assertEquals(50000, Jack8Data.instance.minipot);
		tapShown(d, "button_back");

		// The wild takes two rows: its upper cell comes as -10, and it pays on the lines through it.
		t.spin(d, 13);
		assertEquals(10, HistoryData.data.items[2][1]);
		assertEquals(-10, HistoryData.data.items[2][2]);
		assertEquals(15000, HistoryData.data.moneyWin);
		settle(d);

		// Five bonus symbols: the pig race, 4 rounds, its units times 4 times the line bet.
		t.spin(d, 35);
		panel(d, MiniStartPanel8.class);
		coin = t.player.coin;
		tapShown(d, "button_start");
		for (int round = 1; round <= 4; round++) {
			Group pick = panel(d, MiniRoundStartPanel8.class);
			assertEquals(new String[] { "1ST Round", "2ND Round", "3RD Round", "4TH Round" }[round - 1], text(pick, "text_round"));
			tapShown(d, "pig" + round);
			until(d, "the pick closed", () -> ThemesTest.onStage(d, MiniRoundStartPanel8.class) == null);
		}
		panel(d, MiniRoundEndPanel8.class);
		tapShown(d, "button_back");
		Group end = panel(d, MiniEndPanel8.class);
		assertEquals(coin + t.player.mini8won * 4 * 500, t.player.coin);
		assertEquals("$" + SG.getNumberFormat().format(t.player.mini8won * 4 * 500), text(end, "text_totalwin"));
		tapShown(d, "button_start");
		settle(d);
		assertEquals(t.player.coin, DataUser.instance.coin);
	}

	@Test
	public void theme9FreeSpins() throws Exception {
		Device d = open(25, 2000, 9);
		// Three bonus symbols: 12 free spins, which take no stake.
		t.spin(d, 12);
		Group start = panel(d, FreeStartPanel9.class);
		assertEquals("12", text(start, "text_spinnum"));
		long coin = t.player.coin;
		tapShown(d, "button_start");
		Group end = panel(d, FreeEndPanel9.class);
		assertEquals("$" + SG.getNumberFormat().format(t.player.coin - coin), text(end, "text_totalwin"));
		assertEquals("Coins totally in [#EC9E3B]12 Free spins[]", text(end, "text_info"));
	}

	@Test
	public void theme10RespinEndsWithoutANewWildAndFreeSpins() throws Exception {
		Device d = open(28, 1500, 10);
		// The big wild on the first reel starts the respin: the slot spins again by itself, free,
		// keeping the big wild and every wild seen, until a spin brings no new wild.
		t.spin(d, 108);
		assertEquals("RESPIN", Respin10Data.data.respin);
		long coin = t.player.coin;
		// The respin is free on the server, so the phone's shown balance never drops while it runs.
		long shown = DataUser.instance.coin;
		long[] won = { 0 };
		int[] spins = { 0 };
		int[][][] seen = { copy(Respin10Data.data.oldwild) };
		Object[] last = { HistoryData.data.items };
		until(d, "the respin's end", () -> {
			if (Theme3Test.shown(d, Theme3Test.BIGWIN) != null)
				d.touch(400, 240);
			assertTrue("coins " + DataUser.instance.coin + " < " + shown, DataUser.instance.coin >= shown);
			int[][] items = HistoryData.data.items;
			if (items != last[0]) {
				last[0] = items;
				assertEquals(11, items[0][0]);
				assertEquals(-11, items[0][1]);
				assertEquals(-12, items[0][2]);
				boolean fresh = false;
				for (int x = 1; x < 5; x++)
					for (int y = 0; y < 3; y++) {
						if (seen[0][x][y] == 10)
							assertEquals(10, items[x][y]);
						fresh |= items[x][y] == 10 && seen[0][x][y] != 10;
					}
				assertEquals(fresh, "RESPIN".equals(Respin10Data.data.respin));
				seen[0] = copy(Respin10Data.data.oldwild);
				won[0] += HistoryData.data.moneyWin;
				spins[0]++;
			}
			return "NONE".equals(Respin10Data.data.respin);
		});
		assertEquals(2, spins[0]);
		assertEquals(coin + won[0], t.player.coin);
		settle(d);

		// Three scatters: 8 free spins.
		t.spin(d, 5);
		Group start = panel(d, FreeStartPanel10.class);
		assertEquals("8", text(start, "text_spinnum"));
		coin = t.player.coin;
		tapShown(d, "button_back");
		Group end = panel(d, FreeEndPanel10.class);
		assertEquals("$" + SG.getNumberFormat().format(t.player.coin - coin), text(end, "text_totalwin"));
	}

	@Test
	public void theme13RebirthGoesOnWithTooFewCoinsForAPaidSpin() throws Exception {
		// 50 coins pay one spin of 1 a line bet; the rebirth it starts takes no stake, so it runs to
		// its end panel without the no-coin panel, whatever the balance.
		Device d = open(25, 50, 13);
		t.spin(d, 96);
		assertEquals("REBIRTH", Rebirth13Data.data.rebirth);
		until(d, "the rebirth's end panel", () -> {
			if (Theme3Test.shown(d, Theme3Test.BIGWIN) != null)
				d.touch(400, 240);
			assertTrue(ThemesTest.onStage(d, ErrorNoCoinPanel.class) == null);
			return ThemesTest.onStage(d, RebirthEndPanel13.class) != null;
		});
	}

	@Test
	public void theme13RebirthEndsAfterThreeSpinsWithoutANewBonusAndFreeSpins() throws Exception {
		Device d = open(25, 1500, 13);
		// Six bonuses start the rebirth: they stay, the slot spins by itself, free; each new bonus
		// gives 3 spins again; the third spin in a row without one ends it, paying every bonus.
		t.spin(d, 96);
		assertEquals("REBIRTH", Rebirth13Data.data.rebirth);
		assertEquals(3, Rebirth13Data.data.timeleft);
		long coin = t.player.coin;
		long[] won = { 0 };
		int[] dry = { 0 };
		int[][][] seen = { copy(Rebirth13Data.data.oldbonus) };
		Object[] last = { HistoryData.data.items };
		until(d, "the rebirth's end panel", () -> {
			if (Theme3Test.shown(d, Theme3Test.BIGWIN) != null)
				d.touch(400, 240);
			int[][] items = HistoryData.data.items;
			if (items != last[0]) {
				last[0] = items;
				boolean fresh = false;
				for (int x = 0; x < 5; x++)
					for (int y = 0; y < 3; y++)
						fresh |= items[x][y] >= 12 && seen[0][x][y] == 0;
				dry[0] = fresh ? 0 : dry[0] + 1;
				assertEquals(dry[0] < 3, "REBIRTH".equals(Rebirth13Data.data.rebirth));
				if (dry[0] < 3)
					assertEquals(3 - dry[0], Rebirth13Data.data.timeleft);
				seen[0] = copy(Rebirth13Data.data.oldbonus);
				won[0] += HistoryData.data.moneyWin;
			}
			return ThemesTest.onStage(d, RebirthEndPanel13.class) != null;
		});
		assertEquals(3, dry[0]);
		assertEquals(coin + won[0], t.player.coin);
		Group end = panel(d, RebirthEndPanel13.class);
		assertEquals("$" + SG.getNumberFormat().format(HistoryData.data.moneyWin), text(end, "text_totalwin"));
		tapShown(d, "button_back");

		// Three scatters: a choice; 5 spins (times 4) take no stake.
		t.spin(d, 5);
		panel(d, FreeStartPanel13.class);
		coin = t.player.coin;
		tapShown(d, "button_free1");
		end = panel(d, FreeEndPanel13.class);
		assertEquals("$" + SG.getNumberFormat().format(t.player.coin - coin), text(end, "text_totalwin"));
	}

	@Test
	public void theme13RebirthInFreeSpinsGoesBackToTheFreeSpinsLeft() throws Exception {
		Device d = open(25, 1500, 13);
		t.spin(d, 5);
		panel(d, FreeStartPanel13.class);
		// The first free spin lands six bonuses: a rebirth starts, and the spin it used is given back.
		GameServer.Method nspin = t.methods().get("nspin");
		int[] free = { 0 };
		t.server.on("nspin", (s, request) -> {
			Dict reply = nspin.reply(s, request);
			int value = request.getInt("free", 0);
			if (value >= 1 && value <= 4 && free[0]++ == 0)
				for (int[] reel : Arrays.copyOf((int[][]) reply.get("table"), 2))
					Arrays.fill(reel, 12);
			return reply;
		});
		try {
			tapShown(d, "button_free1");
			until(d, "the rebirth's end panel", () -> {
				if (Theme3Test.shown(d, Theme3Test.BIGWIN) != null)
					d.touch(400, 240);
				return ThemesTest.onStage(d, RebirthEndPanel13.class) != null;
			});
			tapShown(d, "button_back");
			until(d, "the free spins' end panel", () -> {
				if (Theme3Test.shown(d, Theme3Test.BIGWIN) != null)
					d.touch(400, 240);
				return ThemesTest.onStage(d, FreeEndPanel13.class) != null;
			});
			assertEquals(5, free[0]);
		} finally {
			t.server.on("nspin", nspin);
		}
	}

	@Test
	public void theme8PigRaceShowsAnErrorWhenTheServerRefusesARound() throws Exception {
		Device d = open(59, 600000, 8);
		t.spin(d, 35);
		panel(d, MiniStartPanel8.class);
		tapShown(d, "button_start");
		panel(d, MiniRoundStartPanel8.class);
		// The server answers the round with a fail reply, which has no places: the race cannot run.
		GameServer.Method mini8open = t.methods().get("mini8open");
		t.server.on("mini8open", (s, request) -> GameServer.fail("no bonus game"));
		try {
			tapShown(d, "pig1");
			panel(d, ErrorPanel.class);
		} finally {
			t.server.on("mini8open", mini8open);
		}
	}

	static int[][] copy(int[][] a) {
		int[][] c = new int[a.length][];
		for (int i = 0; i < a.length; i++)
			c[i] = a[i].clone();
		return c;
	}

	/** A returning player of that level and coins, who fetches the theme from the lobby and enters it. */
	Device open(int lv, long coin, int theme) throws Exception {
		Device d = t.lobby(lv, coin);
		touch(d, tile(d, theme));
		until(d, "the download question", () -> tap(d, "\"YES\""));
		until(d, "theme " + theme + " installed", () -> "installed".equals(DataTheme.instance.state[theme]));
		touch(d, tile(d, theme));
		until(d, "theme " + theme, () -> d.currentScreen() instanceof GameScreen2 && idle(d));
		assertEquals(theme, HistoryData.data.gameid);
		panel(d, GameInfoN.class);
		tapShown(d, "button_back");
		until(d, "the info pages closed", () -> Theme3Test.shown(d, GameInfoN.class) == null);
		return d;
	}

	/** The centre of the theme's lobby tile in screen pixels, swiping the tiles until it is right of the offer's pad. */
	static Vector2 tile(Device d, int theme) throws Exception {
		Field id = ThemePicGroup.class.getDeclaredField("id");
		id.setAccessible(true);
		for (int i = 0; i < 12; i++) {
			for (Stage stage : d.stages())
				for (ThemePicGroup g : Theme3Test.find(stage.getRoot(), ThemePicGroup.class, new ThemePicGroup[16]))
					if (g != null && id.getInt(g) == theme) {
						Vector2 p = stage.stageToScreenCoordinates(g.localToStageCoordinates(new Vector2(g.getWidth() / 2, g.getHeight() / 2)));
						if (p.x > 250 && p.x < 700)
							return p;
						ThemesTest.swipe(d, p.x < 475 ? 300 : -300);
					}
		}
		throw new AssertionError("tile of theme " + theme + " not brought on the screen");
	}

	static void touch(Device d, Vector2 p) {
		d.touch(p.x, p.y);
		d.frames(2);
	}
}
