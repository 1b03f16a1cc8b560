package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.qs.slot.data.DataUser;
import com.qs.slot.screens.GameScreen2;
import com.qs.slot.screens.MenuScreen;
import com.qs.slot.uis.panels.ErrorNoCoinPanel;
import com.qs.slot.uis.tutorials.TutorialGame2;
import com.qs.slot.uis.tutorials.TutorialGame2a;
import com.qs.slot2.game.Casino;
import com.qs.slot2.game.info.GameInfoN;
import com.qs.slot2.game.layers.GameUIDown;
import com.qs.slot2.game.layers.gamepics.OverLine;
import com.qs.slot2.game.layers.levelup.LevelUpPanelHigh;
import com.qs.slot2.game.layers.lineshows.LineShowing;
import com.qs.slot2.historydata.HistoryData;
import com.qs.utils.MyAssets;
import com.qs.utils.MyTextureActor;

import standin.device.Device;
import standin.device.ShadowAndroidGraphics;
import standin.server.GameServer;
import standin.server.Player;
import standin.server.ServerStandIn;

/** Theme 3, bundled: entering it, spinning, a big win, a level, the lobby and back, and a spin without the coins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class Theme3Test {
	static final Class<? extends Group> BIGWIN = type("com.qs.slot2.game.layers.BigWinDonghua");
	/** The spin button's centre on the screen (y from the top): GameUIDown anchors it at (705.5, 39.5). */
	static final float SPIN_X = 705.5f, SPIN_Y = 480 - 39.5f;

	@Test
	public void entersSpinsAndShowsTheServersSpin() throws Exception {
		Device d = Device.start(null, true);
		GameServer server = ServerStandIn.game();
		// A second player whose spins repeat the app's: same seed, same draws.
		String twin = new JsonReader().parse(server.handle("{\"method\":\"create\"}")).get("enterinfo").getString("id");
		// A new player goes from the first view straight into theme 3.
		until(d, "the guest button", () -> tap(d, "button_normal"));
		until(d, "theme 3 idle", () -> idle(d));
		Player player = server.players.get(DataUser.instance.uuid);
		long before = player.coin;
		int betperline = DataUser.instance.betlevel[HistoryData.data.betlv];

		server.random.setSeed(9);
		d.touch(SPIN_X, SPIN_Y);
		until(d, "the spin shown", () -> "State004Show3".equals(state(d)));
		d.frames(3);
		server.random.setSeed(9);
		JsonValue spin = new JsonReader().parse(server.handle("{\"method\":\"nspin\",\"id\":\"" + twin
				+ "\",\"gameid\":3,\"free\":0,\"betperline\":" + betperline + "}"));
		long win = spin.getLong("moneywin");
		assertEquals(before - 25 * betperline + win, player.coin);
		assertEquals(player.coin, DataUser.instance.coin);

		// Reel x shows table[x], row 0 at the bottom; the lines shown and their cells are the reply's.
		Casino casino = casino(d);
		OverLine[] reels = find(casino, OverLine.class, new OverLine[5]);
		List<String> payline = Files.readAllLines(Paths.get("src/main/assets/data/3.classic.payline.csv"));
		Set<String> lit = new HashSet<String>();
		Set<Integer> lines = new HashSet<Integer>();
		for (JsonValue line : spin.get("lines")) {
			int key = Integer.parseInt(line.name);
			lines.add(key - 1);
			for (int x = 0; x < line.getInt("nums"); x++)
				lit.add(x + "," + (payline.get(key - 1).split(",")[1].charAt(x) - '1'));
		}
		assertFalse(lines.isEmpty());
		for (int x = 0; x < 5; x++)
			for (int y = 0; y < 3; y++) {
				MyTextureActor cell = cell(reels[x], y);
				int id = spin.get("table").get(x).getInt(y);
				String pic = HistoryData.data.gamechoose.path + HistoryData.data.gamechoose.pics.get(id - 1).path;
				assertEquals("reel " + x + " row " + y, MyAssets.getManager().get(pic, Texture.class), cell.getRegion().getTexture());
				assertEquals("reel " + x + " row " + y + " lit", lit.contains(x + "," + y), !cell.isVisible());
			}
		Set<Integer> shown = new HashSet<Integer>();
		Actor[] myLines = find(casino, LineShowing.class, new LineShowing[1])[0].getChildren().toArray(Actor.class);
		for (int i = 0; i < myLines.length; i++)
			if (myLines[i].isVisible())
				shown.add(i);
		assertEquals(lines, shown);

		// 260 on a bet of 50 is a big win; a tap closes it.
		assertTrue(win >= 5 * 25 * betperline);
		until(d, "the big win", () -> shown(d, BIGWIN) != null);
		d.touch(400, 240);
		until(d, "the big win closed", () -> shown(d, BIGWIN) == null);

		// The third spin's exp passes level 1's 120: the level pays the level table's reward.
		for (int i = 0; i < 2; i++) {
			until(d, "ready to spin", () -> "State004Show3".equals(state(d)) && HistoryData.data.spinable);
			d.touch(SPIN_X, SPIN_Y);
			until(d, "spin " + (i + 2), () -> !"State004Show3".equals(state(d)));
			until(d, "spin " + (i + 2) + " shown", () -> "State004Show3".equals(state(d)) || "State005Wait".equals(state(d)));
		}
		until(d, "the level-up panel", () -> shown(d, LevelUpPanelHigh.class) != null);
		assertEquals(2, player.lv);
		assertEquals(2, DataUser.instance.level);
		assertEquals(player.coin, DataUser.instance.coin);
		assertEquals("2", ((Label) shown(d, LevelUpPanelHigh.class).findActor("text_lv")).getText().toString());
		until(d, "the level-up panel closed", () -> (tap(d, "button_next") || true) && shown(d, LevelUpPanelHigh.class) == null);

		// Level 2's tutorial points at MAX BET; then back to the lobby.
		until(d, "the max bet button", () -> tap(d, "button_max"));
		until(d, "the tutorials gone", () -> shown(d, TutorialGame2.class) == null && shown(d, TutorialGame2a.class) == null);
		assertTrue(tap(d, "button_loby"));
		until(d, "the lobby", () -> d.currentScreen() instanceof MenuScreen);
	}

	@Test
	public void returningPlayerEntersFromTheLobbyAutoSpinsAndRunsOutOfCoins() throws Exception {
		ServerStandIn.start();
		GameServer server = ServerStandIn.game();
		String id = new JsonReader().parse(server.handle("{\"method\":\"create\"}")).get("enterinfo").getString("id");
		Player player = server.players.get(id);
		player.coin = 60;
		// Today's daily wheel spun, no special offer running: the lobby opens no panel.
		player.dailyspin = 0;
		player.dealtype = 0;
		// A phone on which this player played before: its uuid, and the first slot's tutorial done.
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("SG3-User", 0).edit().putString("UUID", id).commit();
		app.getSharedPreferences("SG3-Tuto", 0).edit().putInt("game", 1).commit();
		Device d = Device.start(null, true);
		until(d, "the lobby", () -> d.currentScreen() instanceof MenuScreen);
		until(d, "theme 3 from its tile", () -> (tap(d, "\"25 LINES\"") || true) && !(d.currentScreen() instanceof MenuScreen));
		until(d, "theme 3 idle", () -> idle(d));
		// 60 coins allow only the lowest bet, 1 a line.
		assertEquals(0, HistoryData.data.betlv);
		// Minus at the lowest bet wraps to the highest the level allows, plus at the highest back to the lowest.
		assertTrue(tap(d, "button_sub"));
		assertEquals("50", ((Label) stage(d).getRoot().findActor("betNum")).getText().toString());
		assertTrue(tap(d, "button_add"));
		assertEquals("25", ((Label) stage(d).getRoot().findActor("betNum")).getText().toString());

		// The info pages open, turn and close.
		until(d, "the info button", () -> tap(d, "button_info"));
		until(d, "the info pages", () -> shown(d, GameInfoN.class) != null);
		assertTrue(tap(d, "button_right"));
		assertTrue(tap(d, "button_back"));
		until(d, "the info pages closed", () -> shown(d, GameInfoN.class) == null);

		// Holding SPIN spins on its own; two spins of 25 that win nothing leave 10, and auto spin stops.
		server.random.setSeed(3);
		hold(d, SPIN_X, SPIN_Y, 1.5f);
		assertTrue(HistoryData.data.isAuto());
		until(d, "auto spin stopped", () -> !HistoryData.data.isAuto() && "State004Show3".equals(state(d)));
		assertEquals(10, player.coin);
		assertEquals(50, player.exp);
		assertEquals(10, DataUser.instance.coin);
		// A spin without the coins opens the no-coin panel and asks nothing of the server.
		d.touch(SPIN_X, SPIN_Y);
		until(d, "the no-coin panel", () -> shown(d, ErrorNoCoinPanel.class) != null);
		assertEquals("State004Show3", state(d));
		assertEquals(10, player.coin);
		assertEquals(50, player.exp);
	}

	/** Runs frames until done holds (it may act, as a tap does: it runs once a frame), at most a minute. */
	static void until(Device d, String what, BooleanSupplier done) {
		for (int i = 0; i < 60 * Device.FPS; i++) {
			if (done.getAsBoolean())
				return;
			d.frame();
		}
		try {
			throw new AssertionError("waited for " + what + "\n" + d.screen());
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps the visible actor so named (or the label showing "TEXT"); false when there is none. */
	static boolean tap(Device d, String target) {
		try {
			return d.tap(target).isEmpty();
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	static void hold(Device d, float x, float y, float seconds) {
		long down = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
		d.view.dispatchTouchEvent(e);
		d.frames(Math.round(seconds * Device.FPS));
		e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
		d.view.dispatchTouchEvent(e);
		d.frames(2);
	}

	static Stage stage(Device d) {
		Object screen = d.currentScreen();
		return screen instanceof GameScreen2 ? ((GameScreen2) screen).stage : null;
	}

	static Casino casino(Device d) {
		Stage stage = stage(d);
		return stage == null ? null : find(stage.getRoot(), Casino.class, new Casino[1])[0];
	}

	/** The slot waits for a spin, its bottom bar in place (it slides in as the slot opens). */
	static boolean idle(Device d) {
		GameUIDown bar = find(casino(d), GameUIDown.class, new GameUIDown[1])[0];
		return "State001Idle".equals(state(d)) && bar.getY() == 0 && !bar.hasActions();
	}

	/** The casino's state, by class name, or "" outside a slot. */
	static String state(Device d) {
		Casino casino = casino(d);
		if (casino == null)
			return "";
		try {
			Field current = DefaultStateMachine.class.getDeclaredField("currentState");
			current.setAccessible(true);
			Object state = current.get(casino.stateMachine);
			return state == null ? "" : state.getClass().getSimpleName();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Group> type(String name) {
		try {
			return (Class<? extends Group>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The first actor of that class on the slot's stage, or null. */
	static Group shown(Device d, Class<? extends Group> type) {
		Stage stage = stage(d);
		return stage == null ? null : find(stage.getRoot(), type, new Group[1])[0];
	}

	/** The first actors of that class under the group, in drawing order, into found. */
	static <T> T[] find(Group group, Class<?> type, T[] found) {
		if (group != null)
			for (Actor a : group.getChildren()) {
				if (type.isInstance(a)) {
					for (int i = 0; i < found.length; i++)
						if (found[i] == null) {
							@SuppressWarnings("unchecked")
							T t = (T) a;
							found[i] = t;
							break;
						}
				}
				if (a instanceof Group)
					find((Group) a, type, found);
			}
		return found;
	}

	/** The reel's picture at that row, row 0 the bottom one (cells are 109 high). */
	static MyTextureActor cell(OverLine reel, int row) {
		for (Actor a : reel.getChildren())
			if (a instanceof MyTextureActor && Math.round(a.getY()) == row * 109)
				return (MyTextureActor) a;
		throw new AssertionError("no picture at row " + row);
	}
}
