package jobs;

import static jobs.Theme3Test.SPIN_X;
import static jobs.Theme3Test.SPIN_Y;
import static jobs.Theme3Test.idle;
import static jobs.Theme3Test.shown;
import static jobs.Theme3Test.tap;
import static jobs.Theme3Test.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.KeyEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.JsonReader;
import com.ixdalin.slots.MyReceiver;
import com.ixdalin.slots.R;
import com.qs.slot.SG;
import com.qs.slot.data.DataUser;
import com.qs.slot.screens.GameScreen2;
import com.qs.slot.screens.MenuScreen;
import com.qs.slot.uis.panels.ExitPanel;
import com.qs.slot.uis.tutorials.TutorialGame0;
import com.qs.slot.uis.tutorials.TutorialGame1;
import com.qs.slot.uis.tutorials.TutorialGame5;
import com.qs.slot2.game.info.GameInfoN;

import standin.device.Device;
import standin.device.ShadowAndroidGraphics;
import standin.server.GameServer;
import standin.server.Player;
import standin.server.ServerStandIn;

/** Tutorials shown once, back in a slot, the crash log, the start-up script, the exit panel and the reminders leaving leaves. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class TutorialsExitTest {

	@Test
	public void firstSlotAndInfoTutorialsShowOnceNotAfterARestartBackLeavesTheSlotAFailedSpinIsLogged() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("SG3-Set", 0).edit().putBoolean("Music", false).commit();
		Device d = Device.start(null, true);
		until(d, "the guest button", () -> tap(d, "button_normal"));
		until(d, "theme 3 idle", () -> idle(d));
		// The mask's one hole is the spin button: a spin there closes it, and the level bar's hint follows.
		assertNotNull(shown(d, TutorialGame0.class));
		d.touch(SPIN_X, SPIN_Y);
		until(d, "the level bar's hint", () -> shown(d, TutorialGame0.class) == null && shown(d, TutorialGame1.class) != null);
		assertTrue(tap(d, "tuto_group"));
		until(d, "the hint closed", () -> shown(d, TutorialGame1.class) == null);
		// Closing the info pages the first time shows where they are.
		info(d);
		until(d, "the info hint", () -> shown(d, TutorialGame5.class) != null);
		// The back key in a slot returns to the lobby.
		assertTrue(d.key(KeyEvent.KEYCODE_BACK));
		until(d, "the lobby", () -> d.currentScreen() instanceof MenuScreen);

		// Today's daily wheel spun, no special offer running: the lobby opens no panel.
		Player player = ServerStandIn.game().players.get(DataUser.instance.uuid);
		player.dailyspin = 0;
		player.dealtype = 0;
		Device again = Device.start(null, true);
		until(again, "the lobby", () -> again.currentScreen() instanceof MenuScreen);
		until(again, "theme 3 from its tile", () -> (tap(again, "\"25 LINES\"") || true) && again.currentScreen() instanceof GameScreen2);
		until(again, "theme 3 idle", () -> idle(again));
		again.command("wait 1");
		assertNull(shown(again, TutorialGame0.class));
		info(again);
		again.command("wait 1");
		assertNull(shown(again, TutorialGame5.class));

		// A spin the server does not answer: the failure goes to the crash log in local storage.
		File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash.txt");
		assertFalse(log.exists());
		ServerStandIn.stop();
		again.touch(SPIN_X, SPIN_Y);
		until(again, "the crash log", () -> log.exists());
		String crash = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		assertTrue(crash, crash.contains(" caught\njava.net.ConnectException"));
	}

	/** Opens the slot's info pages and closes them. */
	private static void info(Device d) {
		until(d, "the info pages", () -> (tap(d, "button_info") || true) && shown(d, GameInfoN.class) != null);
		until(d, "the info pages closed", () -> (tap(d, "button_back") || true) && shown(d, GameInfoN.class) == null);
	}

	@Test
	public void initLuaRunsExitPanelKeepsPlayingOrEndsTheAppLeavingRemindersOnlyWithNotificationsOn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		returningPlayer(app);
		// A start-up script in the phone's local storage.
		File init = new File(app.getFilesDir(), "lua/Init.lua");
		init.getParentFile().mkdirs();
		Files.write(init.toPath(), "started = (started or 0) + 1".getBytes("UTF-8"));
		Device d = Device.start(null, true);
		until(d, "the lobby", () -> d.currentScreen() instanceof MenuScreen);
		assertEquals(1, ((SG) d.game()).globals.get("started").toint());

		// Back opens the exit panel; its first button keeps playing.
		assertTrue(d.key(KeyEvent.KEYCODE_BACK));
		until(d, "the exit panel", () -> exitPanel(d) != null);
		assertTrue(d.screen().contains("text=\"Sure to exit?\""));
		assertTrue(tap(d, "Button1"));
		until(d, "the exit panel closed", () -> exitPanel(d) == null);
		d.command("wait 1");
		assertFalse(d.activity.isFinishing());
		assertTrue(d.currentScreen() instanceof MenuScreen);

		// Its second button ends the app; with notifications on it leaves a reminder at 19:00 of days 1, 2, 3, 4, 7 and 14.
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
		assertTrue(d.key(KeyEvent.KEYCODE_BACK));
		until(d, "the exit panel", () -> exitPanel(d) != null);
		assertTrue(tap(d, "Button2"));
		until(d, "the app ended", () -> d.activity.isFinishing() && !shadowOf(alarms).getScheduledAlarms().isEmpty());
		List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		long[] at = new long[scheduled.size()];
		for (int i = 0; i < at.length; i++)
			at[i] = (scheduled.get(i).getTriggerAtMs() - today.getTimeInMillis()) / 3600000;
		Arrays.sort(at);
		assertEquals("[43, 67, 91, 115, 187, 355]", Arrays.toString(at));

		// A reminder that fires shows its text with the app's icon.
		ScheduledAlarm first = shadowOf(alarms).peekNextScheduledAlarm();
		shadowOf(alarms).fireAlarm(first);
		d.frames(2);
		NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(notes).getAllNotifications();
		assertEquals(1, shown.size());
		String text = shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
		assertTrue(text, Arrays.asList(MyReceiver.slottext4).contains(text));
		assertEquals(R.drawable.ic_launcher, shown.get(0).getSmallIcon().getResId());

		// The same phone with notifications off: leaving clears the reminders and the shown notification.
		app.getSharedPreferences("SG3-Set", 0).edit().putBoolean("Notify", false).commit();
		Device again = Device.start(null, true);
		until(again, "the lobby", () -> again.currentScreen() instanceof MenuScreen);
		assertTrue(again.key(KeyEvent.KEYCODE_BACK));
		until(again, "the exit panel", () -> exitPanel(again) != null);
		assertTrue(tap(again, "Button2"));
		until(again, "the app ended", () -> again.activity.isFinishing() && shadowOf(alarms).getScheduledAlarms().isEmpty());
		assertTrue(shadowOf(notes).getAllNotifications().isEmpty());
	}

	/** A player of the server stand-in who played on this phone before: the lobby opens no panel, music off. */
	static Player returningPlayer(Application app) throws Exception {
		ServerStandIn.start();
		GameServer server = ServerStandIn.game();
		String id = new JsonReader().parse(server.handle("{\"method\":\"create\"}")).get("enterinfo").getString("id");
		Player player = server.players.get(id);
		player.dailyspin = 0;
		player.dealtype = 0;
		app.getSharedPreferences("SG3-User", 0).edit().putString("UUID", id).commit();
		app.getSharedPreferences("SG3-Tuto", 0).edit().putInt("game", 1).commit();
		app.getSharedPreferences("SG3-Set", 0).edit().putBoolean("Music", false).commit();
		return player;
	}

	static ExitPanel exitPanel(Device d) {
		try {
			for (Stage s : d.stages())
				for (Actor a : s.getActors())
					if (a instanceof ExitPanel)
						return (ExitPanel) a;
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
		return null;
	}
}
