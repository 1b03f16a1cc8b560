package jobs;

import static jobs.Phones.created;
import static jobs.Phones.phone;
import static jobs.Phones.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.billing.util.IabHelper;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.doodlemobile.gamecenter.fullscreen.Resources;
import com.qs.slot.data.DataUser;
import com.qs.slot.datanet.DataGifts;
import com.qs.slot.screens.GameScreen2;

import standin.device.Device;
import standin.device.ShadowAndroidGraphics;
import standin.server.Player;

/** The shop, the special offer and VIP: unpaid buys from the lobby and a slot, purchases completed by test code. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class ShopTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void buyingUnpaidFromTheOfferAndTheShopInTheLobbyAndASlotCreditsNothing() throws Exception {
		Player p = player(0);
		// An offer started two days and an hour ago is in its second stage, with 23 hours left.
		p.dealstarttime -= 49 * 3600;
		Device d = lobby(p);
		String s = d.screen();
		assertTrue(s, s.contains("LimitPanel "));
		s(d, "name=text_coin text=\"1,600,000\"", "name=text_cost text=\"$7.99\"", "name=text_time text=\"22:");
		d.tap("button_buy");
		gone(d, "LimitPanel ");

		d.tap("up_buycion");
		shown(d, "ShopPanel ");
		// The sale doubles each pack; the top row is the biggest.
		assertTrue(d.screen().contains("name=old_price text=\"17,000,000\""));
		d.tap("button_buy");
		d.command("wait 1");
		assertTrue(d.screen().contains("ShopPanel "));
		d.tap("button_off");
		gone(d, "ShopPanel ");

		touch(d, "ThemePicGroup");
		until(d, 30, () -> d.currentScreen() instanceof GameScreen2);
		d.command("wait 2");
		d.tap("up_buycion");
		shown(d, "ShopPanel ");
		d.tap("button_buy");
		d.command("wait 1");
		d.tap("button_off");
		gone(d, "ShopPanel ");
		// No coins for a spin: the no-coin panel's button opens the shop (the offer was shown minutes ago).
		touch(d, "SpinButton");
		shown(d, "ErrorNoCoinPanel ");
		d.tap("button_green");
		shown(d, "ShopPanel ");
		assertFalse(d.screen().contains("LimitPanel "));

		assertEquals("0", text(d, "text_coin_number"));
		assertEquals(0, p.coin);
		assertEquals(2, p.dealtype);
		assertTrue(p.temai && p.purchases.isEmpty());
	}

	@Test
	public void completedPurchasesCreditTheirPackOnceAreConsumedAndRaiseTheVipLevel() throws Exception {
		Player p = player(50000);
		Device d = lobby(p);
		d.tap("button_off");
		gone(d, "LimitPanel ");
		List<Purchase> consumed = new ArrayList<Purchase>();

		// The biggest pack during the sale: 8,500,000 doubled; 1000 VIP points reach level 2.
		Purchase pack = new Purchase("coin_6", "token-1", "com.ixdalin.slots", "");
		pay(pack, consumed);
		shown(d, "text=\"PURCHASE SUCCESS\"");
		until(d, 5, () -> consumed.size() == 1);
		coins(d, "17,050,000");
		assertTrue(d.screen().contains("name=viplv3"));
		// The store hands the same purchase again: consumed again, credited once.
		pay(pack, consumed);
		until(d, 5, () -> consumed.size() == 2);
		assertEquals(17050000, p.coin);

		// The offer bought while it is open: the panel closes and the top bar's deal gives way to the shop.
		d.tap("up_deal");
		shown(d, "LimitPanel ");
		pay(new Purchase("special_7", "token-2", "com.ixdalin.slots", ""), consumed);
		until(d, 5, () -> consumed.size() == 3);
		gone(d, "LimitPanel ");
		coins(d, "17,650,000");
		d.tap("up_bigbuy");
		shown(d, "ShopPanel ");
		// No sale after a purchase; level 2's purchase bonus is 50%.
		s(d, "name=number_vip text=\"50%\"", "name=text_finalcoin text=\"12,750,000\"");
		d.tap("button_off");
		gone(d, "ShopPanel ");

		d.tap("pic_vip");
		shown(d, "VIPInfoPanel ");
		s(d, "name=text_nowlevelname text=\"SAPPHIRE\"", "name=text_vip_progress text=\"1040/2000\"",
				"name=text_nextlevelname text=\"CITRINE\"");
		// The first visit's tutorial goes at a touch; a row's button explains the row.
		shown(d, "TutorialGirl ");
		d.tap("text_dialog");
		gone(d, "TutorialGirl ");
		d.tap("button_info2");
		shown(d, "VIPItemInfo ");
		s(d, "name=text text=\"Purchase bonus\"");

		// A gift pack as the buy-gift panel offers it: the gift and 150 VIP points.
		pay(new Purchase("gift_10", "token-3", "com.ixdalin.slots", ""), consumed);
		until(d, 5, () -> consumed.size() == 4);
		assertEquals(1, DataGifts.instance.gifts[10]);
		assertEquals(1190, DataUser.instance.vippoint);
		assertEquals(pack, consumed.get(0));
		assertEquals(17650000, p.coin);
		assertEquals(2, p.vip);
		assertEquals(0, p.dealtype);
	}

	/** A returning player with these coins, the offer started by the server, the day's wheel spun. */
	private static Player player(long coins) {
		Player p = created();
		p.coin = coins;
		p.dailyspin = 0;
		return p;
	}

	/** The player's phone, past the first slot's tutorial, opened on the lobby. */
	private Device lobby(Player p) throws Exception {
		return Phones.lobby(phone(tmp, p));
	}

	/** What the store does once a purchase is paid: hands it to the app's billing listener. */
	private static void pay(Purchase purchase, List<Purchase> consumed) throws Exception {
		Field f = Platform.class.getDeclaredField("inAppBillingStartConsumeListener");
		f.setAccessible(true);
		((Resources.InAppBillingStartConsumeListener)f.get(null)).onInAppBillingStartConsume(new IabHelper(), purchase,
				consumed::add);
	}

	/** A touch at the centre of the first visible actor of that class. */
	private static void touch(Device d, String className) throws Exception {
		for (Stage s : d.stages()) {
			Actor a = find(s.getRoot(), className);
			if (a != null) {
				Vector2 v = s.stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
				d.touch(v.x, v.y);
				return;
			}
		}
		fail("no " + className + " on " + d.screen());
	}

	private static Actor find(Actor a, String className) {
		if (!a.isVisible()) return null;
		Class<?> c = a.getClass();
		while (c.isAnonymousClass()) c = c.getSuperclass();
		if (c.getSimpleName().equals(className)) return a;
		if (a instanceof Group)
			for (Actor child : ((Group)a).getChildren()) {
				Actor f = find(child, className);
				if (f != null) return f;
			}
		return null;
	}

	private static String text(Device d, String name) throws Exception {
		String s = d.screen();
		int i = s.indexOf("name=" + name + " text=\"");
		assertTrue("no " + name + " on " + s, i >= 0);
		i += name.length() + 12;
		return s.substring(i, s.indexOf('"', i));
	}

	/** The top bar's coins once they have counted up to the new balance. */
	private static void coins(Device d, String shown) throws Exception {
		until(d, 3, () -> text(d, "text_coin_number").equals(shown));
	}

	private static void s(Device d, String... parts) throws Exception {
		String s = d.screen();
		for (String part : parts)
			assertTrue(part + " not on " + s, s.contains(part));
	}

	private static void shown(Device d, String text) throws Exception {
		until(d, 8, () -> d.screen().contains(text));
		d.command("wait 1");
	}

	private static void gone(Device d, String text) throws Exception {
		until(d, 5, () -> !d.screen().contains(text));
	}
}
