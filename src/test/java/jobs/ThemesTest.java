package jobs;

import static jobs.Theme3Test.BIGWIN;
import static jobs.Theme3Test.SPIN_X;
import static jobs.Theme3Test.SPIN_Y;
import static jobs.Theme3Test.hold;
import static jobs.Theme3Test.idle;
import static jobs.Theme3Test.shown;
import static jobs.Theme3Test.stage;
import static jobs.Theme3Test.state;
import static jobs.Theme3Test.tap;
import static jobs.Theme3Test.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.qs.md5.testMD5;
import com.qs.slot.SG;
import com.qs.slot.data.DataTheme;
import com.qs.slot.data.DataUser;
import com.qs.slot.screens.GameScreen2;
import com.qs.slot.screens.MenuScreen;
import com.qs.slot.uis.panels.RemoveThemePanel;
import com.qs.slot.uis.panels.UnableToRemovePanel;
import com.qs.slot2.game.info.GameInfoN;
import com.qs.slot2.game.jackpotwin.JackPanel2;
import com.qs.slot2.game.jackpotwin.JackPanel4;
import com.qs.slot2.game.mini.MiniEndPanel1;
import com.qs.slot2.game.mini.MiniGame1;
import com.qs.slot2.game.mini.MiniStartPanel1;
import com.qs.slot2.game.scatter.FreeEndPanel1;
import com.qs.slot2.game.scatter.FreeEndPanel2;
import com.qs.slot2.game.scatter.FreeEndPanel4;
import com.qs.slot2.game.scatter.FreeEndPanel5;
import com.qs.slot2.game.scatter.FreeStartPanel1;
import com.qs.slot2.game.scatter.FreeStartPanel2;
import com.qs.slot2.game.scatter.FreeStartPanel4;
import com.qs.slot2.game.scatter.FreeStartPanel5;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.historydata.Jack2Data;
import com.qs.slot2.historydata.Wild5Data;

import standin.device.Device;
import standin.device.ShadowAndroidGraphics;
import standin.server.Dict;
import standin.server.GameServer;
import standin.server.Player;
import standin.server.ServerStandIn;

/**
 * Downloaded themes: a theme fetched from the CDN stand-in, entered, removed; themes 1, 2, 4 and 5
 * each spun into their features. The seeds were picked so that the spin after setSeed draws the
 * feature (the server stand-in's own chance).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class ThemesTest {
	GameServer server;
	Player player;

	@Test
	public void downloadsEntersAndRemovesATheme() throws Exception {
		Device d = lobby(25, 600);
		// Theme 1 is not on the phone: its tile shows the download state; a tap asks before fetching.
		assertEquals("unlocked", DataTheme.instance.state[1]);
		download(d, "30 LINES + FEATURE", 1);
		// Every listed file is on the phone with the size and md5 the server gave.
		JsonValue list = new JsonReader().parse(server.handle("{\"method\":\"checkfiles\",\"theme\":1}")).get("data");
		for (JsonValue file : list) {
			FileHandle f = Gdx.files.local("themes/theme1/" + file.name);
			assertEquals(file.name, file.getLong("size"), f.length());
			assertEquals(file.name, file.getString("md5"), testMD5.getMd5ByFile(f.file()));
		}
		// Nothing is missing now: the tap enters; the first entry shows the info pages.
		enter(d, "30 LINES + FEATURE", 1);
		long coin = player.coin;
		spin(d, 1);
		assertEquals(coin - 30 + HistoryData.data.moneyWin, player.coin);
		assertEquals(player.coin, DataUser.instance.coin);
		until(d, "the lobby", () -> (tap(d, "button_loby") || true) && d.currentScreen() instanceof MenuScreen);
		d.frames(2 * Device.FPS);

		// A long press removes it: its files and list go, and its tile offers the download again.
		press(d, "30 LINES + FEATURE");
		until(d, "the remove panel", () -> onStage(d, RemoveThemePanel.class) != null);
		tapShown(d, "\"REMOVE\"");
		until(d, "theme 1 removed", () -> "unlocked".equals(DataTheme.instance.state[1]) && onStage(d, RemoveThemePanel.class) == null);
		assertFalse(Gdx.files.local("themes/theme1").exists());
		assertFalse(Gdx.files.local("themes/theme1list.txt").exists());

		// A download whose bytes do not add up to the list's sizes is not counted as installed.
		GameServer.Method checkfiles = methods().get("checkfiles");
		server.on("checkfiles", (s, request) -> {
			Dict reply = checkfiles.reply(s, request);
			for (Object file : ((Dict) reply.get("data")).values())
				((Dict) file).put("size", (Long) ((Dict) file).get("size") + 1);
			return reply;
		});
		try {
			tapShown(d, "\"30 LINES + FEATURE\"");
			until(d, "the download question", () -> tap(d, "\"YES\""));
			until(d, "the download ended", () -> "unlock".equals(DataTheme.instance.state[1]));
			assertTrue(d.currentScreen() instanceof MenuScreen);
		} finally {
			server.on("checkfiles", checkfiles);
		}

		// The first theme cannot be removed.
		press(d, "25 LINES");
		until(d, "the refusal", () -> onStage(d, UnableToRemovePanel.class) != null);
		assertEquals("The default theme can not be removed.",
				((Label) onStage(d, UnableToRemovePanel.class).findActor("text")).getText().toString());
	}

	@Test
	public void theme1FreeSpinsAndBonusGame() throws Exception {
		Device d = lobby(25, 600);
		download(d, "30 LINES + FEATURE", 1);
		enter(d, "30 LINES + FEATURE", 1);
		// Three scatters: five free spins, which take no stake; the end panel shows what they won.
		spin(d, 5);
		Group start = panel(d, FreeStartPanel1.class);
		assertEquals("5", text(start, "text_spinnum"));
		long coin = player.coin;
		tapShown(d, "button_start");
		Group end = panel(d, FreeEndPanel1.class);
		assertEquals("FREE SPINS 5", text(end, "text_spintimes"));
		assertEquals(SG.getNumberFormat().format(player.coin - coin), text(end, "text_totalwin"));
		tapShown(d, "button_back");

		// Three bonus symbols open the bonus game: tiles open coins until the hand, which pays them times the line bet.
		spin(d, 96);
		panel(d, MiniStartPanel1.class);
		coin = player.coin;
		tapShown(d, "button_start");
		Actor tiles = panel(d, MiniGame1.class).findActor("gamearea");
		for (int i = 1; i <= 15 && onStage(d, MiniEndPanel1.class) == null; i++) {
			until(d, "a tile to open", () -> tiles.getTouchable() != Touchable.disabled || onStage(d, MiniEndPanel1.class) != null);
			if (onStage(d, MiniEndPanel1.class) == null)
				assertTrue(tap(d, "pic" + i));
		}
		end = panel(d, MiniEndPanel1.class);
		assertEquals(coin + player.mini1coin * 1, player.coin);
		assertEquals(SG.getNumberFormat().format(player.mini1coin), text(end, "text_win"));
		tapShown(d, "button_back");
		settle(d);
		assertEquals(player.coin, DataUser.instance.coin);
	}

	@Test
	public void theme2JackpotAndFreeSpinChoice() throws Exception {
		// 300,000 coins: the slot opens at line bet 250 (level 9), which can win the minor pot.
		Device d = lobby(25, 300000);
		download(d, "50 LINES + JCAKPOT", 2);
		enter(d, "50 LINES + JCAKPOT", 2);
		assertEquals(250, DataUser.instance.betlevel[HistoryData.data.betlv]);
		long pot = player.minor2;
		long coin = player.coin;
		spin(d, 34);
		Group jackpot = panel(d, JackPanel2.class);
		assertEquals("$" + (pot + 125), text(jackpot, "text_totalwin"));
		assertEquals(coin - 12500 + HistoryData.data.moneyWin + pot + 125, player.coin);
		// The pot starts again, and the top shows it.
		assertEquals(100000, Jack2Data.instance.minorpot);
		tapShown(d, "button_back");

		// Three scatters: a choice; 5 spins (times 4) take no stake.
		player.exp = 0;
		spin(d, 12);
		panel(d, FreeStartPanel2.class);
		coin = player.coin;
		tapShown(d, "button_free1");
		Group end = panel(d, FreeEndPanel2.class);
		assertEquals("$" + SG.getNumberFormat().format(player.coin - coin), text(end, "text_totalwin"));
	}

	@Test
	public void theme4FreeSpinsAndEyesJackpot() throws Exception {
		Device d = lobby(25, 1200);
		download(d, "60 LINES + FEATURE", 4);
		enter(d, "60 LINES + FEATURE", 4);
		spin(d, 5);
		panel(d, FreeStartPanel4.class);
		long coin = player.coin;
		tapShown(d, "button_free3");
		Group end = panel(d, FreeEndPanel4.class);
		assertEquals("$" + SG.getNumberFormat().format(player.coin - coin), text(end, "text_totalwin"));
		tapShown(d, "button_back");

		// The 20th eye (a wild) wins the pot: the panel shows it, the coins hold it, eyes and pot start again.
		player.eyes4 = 19;
		long pot = player.pot4;
		coin = player.coin;
		spin(d, 0);
		Group jackpot = panel(d, JackPanel4.class);
		assertEquals("$" + SG.getNumberFormat().format(pot + 0), text(jackpot, "text_totalwin"));
		assertEquals(coin - 60 + HistoryData.data.moneyWin + pot, player.coin);
		d.frame();
		assertEquals("0/20", ((Label) stage(d).getRoot().findActor("text_eyes")).getText().toString());
	}

	@Test
	public void theme5FreeSpinsKeepStickyWilds() throws Exception {
		Device d = lobby(25, 1600);
		download(d, "80 LINES + FEATURE", 5);
		enter(d, "80 LINES + FEATURE", 5);
		// Five bonus symbols: 5 free spins; each bonus 2 (13) on reels 2-6 stays a wild.
		spin(d, 32);
		Group start = panel(d, FreeStartPanel5.class);
		assertEquals("5", text(start, "text_free"));
		// The trigger's bonus 2 (13) on reels 2-6 are kept as wilds.
		int[][] trigger = HistoryData.data.items;
		for (int x = 0; x < 6; x++)
			for (int y = 0; y < 4; y++)
				assertEquals(x > 0 && trigger[x][y] == 13 ? 11 : 0, Wild5Data.data.oldwild[x][y]);
		long coin = player.coin;
		tapShown(d, "button_back");
		// Each free spin's table holds a wild on every cell kept before it.
		int[][] kept = new int[6][4];
		int[] spins = { 0 };
		String[] last = { "" };
		until(d, "the free spins' end", () -> {
			if ("State002Spin".equals(state(d)) && !"State002Spin".equals(last[0]))
				for (int x = 0; x < 6; x++)
					kept[x] = Wild5Data.data.oldwild[x].clone();
			last[0] = state(d);
			int[][] items = HistoryData.data.items;
			if (items != trigger && "State004Show5".equals(state(d)) && onStage(d, FreeEndPanel5.class) == null) {
				for (int x = 0; x < 6; x++)
					for (int y = 0; y < 4; y++)
						if (kept[x][y] == 11)
							assertEquals(x + "," + y, 11, items[x][y]);
				spins[0]++;
			}
			return onStage(d, FreeEndPanel5.class) != null;
		});
		assertTrue(spins[0] > 0);
		Group end = panel(d, FreeEndPanel5.class);
		assertEquals(SG.getNumberFormat().format(player.coin - coin), text(end, "text_totalwin"));
		assertEquals("Coins totally in [#F3B639]5 Free spins[].", text(end, "text_info"));
	}

	/** A returning player of that level and coins, in the lobby with no panel open. */
	Device lobby(int lv, long coin) throws Exception {
		ServerStandIn.start();
		server = ServerStandIn.game();
		String id = new JsonReader().parse(server.handle("{\"method\":\"create\"}")).get("enterinfo").getString("id");
		player = server.players.get(id);
		player.lv = lv;
		player.coin = coin;
		player.dailyspin = 0;
		player.dealtype = 0;
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("SG3-User", 0).edit().putString("UUID", id).commit();
		app.getSharedPreferences("SG3-Tuto", 0).edit().putInt("game", 1).commit();
		Device d = Device.start(null, true);
		until(d, "the lobby", () -> d.currentScreen() instanceof MenuScreen);
		// The lobby fades in behind a curtain that takes the touches.
		d.frames(2 * Device.FPS);
		return d;
	}

	/** Taps the tile, says YES to the download and waits until the theme is installed. */
	static void download(Device d, String tile, int theme) {
		showTile(d, tile);
		assertTrue(tap(d, "\"" + tile + "\""));
		until(d, "the download question", () -> tap(d, "\"YES\""));
		until(d, "theme " + theme + " installed", () -> "installed".equals(DataTheme.instance.state[theme]));
	}

	/** Taps the installed tile, waits for the slot and closes the info pages of the first entry. */
	void enter(Device d, String tile, int theme) {
		assertTrue(tap(d, "\"" + tile + "\""));
		until(d, "theme " + theme, () -> d.currentScreen() instanceof GameScreen2 && idle(d));
		assertEquals(theme, HistoryData.data.gameid);
		panel(d, GameInfoN.class);
		tapShown(d, "button_back");
		until(d, "the info pages closed", () -> shown(d, GameInfoN.class) == null);
	}

	/** A spin the server draws after setSeed(seed), until the slot shows it. */
	void spin(Device d, long seed) {
		settle(d);
		server.random.setSeed(seed);
		d.touch(SPIN_X, SPIN_Y);
		until(d, "the spin", () -> "State002Spin".equals(state(d)));
		until(d, "the spin shown", () -> state(d).startsWith("State004Show") || "State005Wait".equals(state(d)));
	}

	/** Runs frames until the slot takes a spin again, closing big wins on the way. */
	static void settle(Device d) {
		until(d, "the slot ready", () -> {
			if (shown(d, BIGWIN) != null)
				d.touch(400, 240);
			return HistoryData.data.spinable && (idle(d) || state(d).startsWith("State004Show"));
		});
	}

	/** Taps the actor so named (or the label showing "TEXT") once it shows. */
	static void tapShown(Device d, String target) {
		until(d, target, () -> tap(d, target));
	}

	/** Runs frames until a panel of that class is on the stage; returns it. */
	static <T extends Group> T panel(Device d, Class<T> type) {
		until(d, type.getSimpleName(), () -> onStage(d, type) != null);
		return type.cast(onStage(d, type));
	}

	static String text(Group panel, String name) {
		return ((Label) panel.findActor(name)).getText().toString();
	}

	/** The first actor of that class on the screen's stages, or null. */
	static Group onStage(Device d, Class<? extends Group> type) {
		try {
			for (Stage stage : d.stages()) {
				Group g = Theme3Test.find(stage.getRoot(), type, new Group[1])[0];
				if (g != null)
					return g;
			}
			return null;
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/** Holds a finger for 1.5 s on the label showing text (a long press on its tile). */
	static void press(Device d, String text) {
		showTile(d, text);
		Vector2 p = onScreen(d, text);
		hold(d, p.x, p.y, 1.5f);
	}

	/** The centre of the visible label showing text, in screen pixels (y from the top). */
	static Vector2 onScreen(Device d, String text) {
		try {
			for (Stage stage : d.stages()) {
				Actor label = find(stage.getRoot(), text, null);
				if (label != null)
					return stage.stageToScreenCoordinates(label.localToStageCoordinates(new Vector2(label.getWidth() / 2, label.getHeight() / 2)));
			}
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("no label " + text);
	}

	/** The last (topmost) visible label showing text under a, or found. */
	private static Actor find(Actor a, String text, Actor found) {
		if (!a.isVisible())
			return found;
		if (a instanceof Label && ((Label) a).getText().toString().equals(text))
			found = a;
		if (a instanceof Group)
			for (Actor c : ((Group) a).getChildren())
				found = find(c, text, found);
		return found;
	}

	/**
	 * Swipes the lobby's tiles until the one showing text is on the screen, right of the special
	 * offer's pad at the left (the lobby keeps where it was left).
	 */
	static void showTile(Device d, String text) {
		for (int i = 0; i < 12; i++) {
			float x = onScreen(d, text).x;
			if (x > 250 && x < 700)
				return;
			swipe(d, x < 475 ? 300 : -300);
		}
		throw new AssertionError("tile " + text + " not brought on the screen");
	}

	/** A finger drawn dx pixels across the tiles; it rests before lifting, so nothing flings. */
	static void swipe(Device d, int dx) {
		long down = SystemClock.uptimeMillis();
		d.view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 400 - dx / 2, 200, 0));
		for (int i = 1; i <= 20; i++) {
			d.frame();
			d.view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 400 - dx / 2 + dx * Math.min(i, 10) / 10, 200, 0));
		}
		d.frame();
		d.view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 400 + dx / 2, 200, 0));
		d.frames(15);
	}

	@SuppressWarnings("unchecked")
	Map<String, GameServer.Method> methods() throws ReflectiveOperationException {
		Field f = GameServer.class.getDeclaredField("methods");
		f.setAccessible(true);
		return (Map<String, GameServer.Method>) f.get(server);
	}
}
