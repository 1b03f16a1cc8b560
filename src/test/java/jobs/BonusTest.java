package jobs;

import static jobs.Phones.guest;
import static jobs.Phones.phone;
import static jobs.Phones.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.billing.util.IabHelper;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.doodlemobile.gamecenter.fullscreen.Resources;
import com.qs.slot.SG;
import com.qs.slot.data.DataUser;
import com.qs.slot.screens.MenuScreen;

import standin.device.Device;
import standin.device.ShadowAndroidGraphics;
import standin.server.Player;
import standin.server.ServerStandIn;

/** The lobby's bonuses: the timed coins, the lobby wheel every fifth time, the daily wheel once a day, then the paid wheel. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class BonusTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readyBonusAddsTheServersCoinsAndRestartsTheTimerWhichIgnoresTaps() throws Exception {
		Player p = guest();
		long coins = p.coin;
		Device d = lobby(p);
		assertFalse(shows(d, "down_tap"));
		d.tap("down_collect");
		until(d, 10, () -> p.coinget == 1);
		String got = "YOU RECIEVE " + (p.coin - coins) + " COIN";
		until(d, 5, () -> d.screen().contains(got));
		until(d, 5, () -> text(d, "text_coin_number").equals(SG.getNumberFormat().format(p.coin)));
		assertTrue(p.coin > coins);
		assertEquals(3 * 3600, p.nextcointime - ServerStandIn.game().now(), 60);
		assertFalse(shows(d, "down_collect"));
		assertTrue(text(d, "downm_time").matches("0(3:00:00|2:59:..)"));

		// Not ready: the countdown takes the button's place and a tap on it asks nothing.
		d.tap("energy_group");
		d.command("wait 2");
		assertEquals(1, p.coinget);
		assertEquals(SG.getNumberFormat().format(p.coin), text(d, "text_coin_number"));
		assertFalse(d.screen().contains("ErrorPanel"));
	}

	@Test
	public void fifthBonusIsTheLobbyWheelPayingTheWedgeItStopsOn() throws Exception {
		Player p = guest();
		p.coinget = 4;
		long coins = p.coin;
		Device d = lobby(p);
		assertFalse(shows(d, "down_collect"));
		d.tap("down_tap");
		until(d, 10, () -> shows(d, "button_spin"));
		d.command("wait 1");
		d.tap("button_spin");
		String[] wedge = new String[1];
		until(d, 30, () -> {
			// The wedge under the pointer, read as the result panel opens (the wheel then goes).
			if (d.screen().contains("SpinLobbyEndPanel"))
				wedge[0] = top(d, "num", 1, 18);
			return wedge[0] != null;
		});
		until(d, 5, () -> text(d, "text_finalreward").equals(SG.getNumberFormat().format(p.coin - coins)));
		assertEquals(wedge[0], text(d, "text_dailyreward"));
		assertEquals(5, p.coinget);
		d.tap("button_collect");
		until(d, 5, () -> !d.screen().contains("SpinLobbyEndPanel"));
		until(d, 5, () -> text(d, "text_coin_number").equals(SG.getNumberFormat().format(p.coin)));
		assertTrue(shows(d, "downm_time") && !shows(d, "down_tap"));
	}

	@Test
	public void dailyWheelOpensOnADaysFirstEntryAndIsRefusedASecondTime() throws Exception {
		Player p = guest(), friend = guest();
		p.lastday--;
		p.contidays = 2;
		befriend(p, friend);
		befriend(friend, p);
		long coins = p.coin;
		Device d = lobby(p);
		until(d, 10, () -> shows(d, "text_daybonus"));
		// The third day in a row, as the server counted it, and the friend's bonus with the friend's card.
		assertEquals(3, p.contidays);
		assertEquals("20,000", text(d, "text_daybonus"));
		assertEquals("1,000", text(d, "text_friendbonus"));
		until(d, 10, () -> d.screen().contains("text_name text=\"" + friend.username + "\""));
		until(d, 20, () -> find(d, "button_spin").isTouchable());
		d.tap("button_spin");
		assertEquals(spun(d, "DailySpinEnd "), text(d, "text_spinnum"));
		assertEquals(SG.getNumberFormat().format(p.coin - coins), text(d, "text_result"));
		assertEquals(0, p.dailyspin);
		// Then the paid wheel, left with its close button and a miss.
		until(d, 10, () -> d.screen().contains("DailySpinView3") && shows(d, "button_off"));
		d.tap("button_off");
		until(d, 5, () -> shows(d, "button_miss"));
		d.command("wait 1");
		d.tap("button_miss");
		until(d, 5, () -> !d.screen().contains("DailySpinView3"));
		until(d, 5, () -> text(d, "text_coin_number").equals(SG.getNumberFormat().format(p.coin)));

		// The lobby built again without a new entry (as after a slot that fails to open) asks again: refused quietly.
		long now = p.coin;
		assertEquals(1, DataUser.instance.dailyspin);
		Gdx.app.postRunnable(() -> SG.getSG().setScreen(new MenuScreen()));
		until(d, 10, () -> DataUser.instance.dailyspin == 0);
		d.command("wait 2");
		String s = d.screen();
		assertFalse(s, s.contains("DailySpinView2") || s.contains("ErrorPanel"));
		assertEquals(now, p.coin);
	}

	@Test
	public void paidWheelAfterTheDailySpinSpinsOnlyOnceBoughtAndPaysItsWedge() throws Exception {
		Player p = guest();
		p.lastday--;
		Device d = lobby(p);
		until(d, 30, () -> shows(d, "text_daybonus") && find(d, "button_spin").isTouchable());
		d.tap("button_spin");
		until(d, 30, () -> d.screen().contains("DailySpinView3") && shows(d, "button_off"));
		long coins = p.coin;
		// Unpaid, the store leaves the wheel as it is.
		d.tap("button_spin");
		d.command("wait 2");
		assertEquals(coins, p.coin);
		assertTrue(shows(d, "button_off"));
		List<Purchase> consumed = new ArrayList<Purchase>();
		Field f = Platform.class.getDeclaredField("inAppBillingStartConsumeListener");
		f.setAccessible(true);
		((Resources.InAppBillingStartConsumeListener)f.get(null)).onInAppBillingStartConsume(new IabHelper(),
				new Purchase("wheel", "token-1", "com.ixdalin.slots", ""), consumed::add);
		String wedge = spun(d, "DailySpinEnd2 ");
		assertEquals(wedge, text(d, "text_result"));
		assertEquals(SG.getNumberFormat().format(p.coin - coins), wedge);
		assertEquals(1, consumed.size());
		until(d, 10, () -> !d.screen().contains("DailySpinView3"));
		until(d, 5, () -> text(d, "text_coin_number").equals(SG.getNumberFormat().format(p.coin)));
	}

	/** The wedge under a daily wheel's pointer, read as the result panel opens (the wheel then goes). */
	private static String spun(Device d, String panel) throws Exception {
		String[] wedge = new String[1];
		until(d, 30, () -> {
			if (d.screen().contains(panel))
				wedge[0] = top(d, "wedgetext", 0, 10);
			return wedge[0] != null;
		});
		return wedge[0];
	}

	private static void befriend(Player p, Player other) {
		Player.Friend f = new Player.Friend();
		f.id = other.id;
		f.type = "FRIEND";
		p.friends.add(f);
	}

	/** The player's phone, already through the tutorials, opened on the lobby. */
	private Device lobby(Player p) throws Exception {
		return Phones.lobby(phone(tmp, p));
	}

	/** The text of the labels prefix+first..prefix+last nearest the top of the screen (a wheel's pointer). */
	private static String top(Device d, String prefix, int first, int last) throws Exception {
		Label top = null;
		float y = -1e9f;
		for (int i = first; i <= last; i++) {
			Label l = (Label)find(d, prefix + i);
			float ly = l.localToStageCoordinates(new Vector2(l.getWidth() / 2, l.getHeight() / 2)).y;
			if (ly > y) {
				y = ly;
				top = l;
			}
		}
		return top.getText().toString();
	}

	private static boolean shows(Device d, String name) throws Exception {
		Actor f = find(d, name);
		for (Actor a = f; a != null; a = a.getParent())
			if (!a.isVisible())
				return false;
		return f != null;
	}

	private static String text(Device d, String name) throws Exception {
		return ((Label)find(d, name)).getText().toString();
	}

	/** The last actor so named on the screen's stages (the topmost layer), or null. */
	private static Actor find(Device d, String name) throws Exception {
		Actor found = null;
		for (Stage s : d.stages()) {
			for (Actor a : s.getActors()) {
				Actor f = name.equals(a.getName()) ? a : a instanceof Group ? ((Group)a).findActor(name) : null;
				if (f != null)
					found = f;
			}
		}
		return found;
	}
}
