package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.badlogic.gdx.utils.JsonReader;
import com.qs.slot.data.DataUser;
import com.qs.slot.screens.MenuScreen;

import standin.device.Device;
import standin.device.ShadowAndroidGraphics;
import standin.server.Player;
import standin.server.ServerStandIn;

/** The mailbox from the lobby: the new-mail mark, the list, each kind's panel, collecting once, deleting. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class MailboxTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void markedInboxListsEveryMailAndEachKindOpensItsPanel() throws Exception {
		Player p = player();
		mail(p, "gift", "Anna", 7).giftid = 3;
		mail(p, "clubcoin", null, 4);
		mail(p, "clubcoinuser", "Bob", 9);
		mail(p, "reward", null, 1).rewardlevel = 2;
		mail(p, "vip", null, 1).rewardtype = 1;
		mail(p, "vip", null, 1).rewardtype = 2;
		Player.Mail invite = mail(p, "invite", "Cleo", 12);
		invite.clubname = "Lucky7";
		invite.time -= 27 * 86400000L;
		String[][] kinds = { { "Anna send you a gift.", "MailGiftPanel" }, { "Club gift pack.", "MailClubCBPanel" },
				{ "Bob send you a club offer.", "MailClubCoinPanel" }, { "Season-end reward.", "MailRankPanel" },
				{ "VIP Gift package.", "MailVIP1Panel" }, { "VIP Luxury gift package.", "MailVIP2Panel" },
				{ "Club join invitation from Cleo", "MailClubInvitePanel" } };
		Device d = lobby(p);
		assertTrue(d.screen().contains("name=dot_inbox"));

		d.tap("button_inbox");
		shown(d, "MailPanel ");
		String s = d.screen();
		assertFalse(s.contains("name=dot_inbox"));
		assertEquals(7, s.split("name=pic_dot").length - 1);
		// Mails are kept 30 days: five days or fewer left show in the warning label.
		assertTrue(s.contains("name=text_time2 text=\"3 DAYS LEFT\""));
		assertEquals(6, s.split("text=\"30 DAYS LEFT\"").length - 1);
		for (String[] mail : kinds) {
			assertTrue(mail[0], s.contains("text=\"" + mail[0] + "\""));
			d.tap("\"" + mail[0] + "\"");
			shown(d, mail[1] + " ");
			d.tap("button_off");
			until(d, 3, () -> !d.screen().contains(mail[1] + " "));
		}
		for (Player.Mail m : p.mails)
			assertTrue(m.seen && !m.opened);
	}

	@Test
	public void collectingCreditsOnceAFailKeepsThePanelAndDeletingKeepsUncollected() throws Exception {
		Player p = player();
		long coins = p.coin;
		Player.Mail gone = mail(p, "gift", "Anna", 7);
		gone.giftid = 9;
		Player.Mail club = mail(p, "clubcoin", null, 4);
		mail(p, "reward", null, 1).rewardlevel = 3;
		mail(p, "invite", "Cleo", 12).clubname = "Lucky7";
		Device d = lobby(p);
		d.tap("button_inbox");
		shown(d, "MailPanel ");

		d.tap("\"Club gift pack.\"");
		shown(d, "MailClubCBPanel ");
		d.tap("\"COLLECT\"");
		until(d, 5, () -> !d.screen().contains("MailClubCBPanel "));
		assertEquals(coins + 100000, p.coin);
		assertEquals(p.coin, DataUser.instance.coin);
		assertTrue(club.opened);
		// Opened again it only closes: OK sends nothing.
		d.tap("\"Club gift pack.\"");
		shown(d, "name=buttontext_green text=\"OK\"");
		d.tap("\"OK\"");
		until(d, 3, () -> !d.screen().contains("MailClubCBPanel "));
		assertEquals(coins + 100000, p.coin);

		// A mail the server no longer holds: its reason shows and the panel stays open.
		p.mails.remove(gone);
		d.tap("\"Anna send you a gift.\"");
		shown(d, "MailGiftPanel ");
		d.tap("\"COLLECT\"");
		shown(d, "This mail no longer exists.");
		assertTrue(d.screen().contains("MailGiftPanel "));
		assertEquals(coins + 100000, DataUser.instance.coin);
		d.tap("button_green");
		until(d, 3, () -> !d.screen().contains("This mail no longer exists."));
		d.tap("button_off");
		until(d, 3, () -> !d.screen().contains("MailGiftPanel "));

		d.tap("\"DELETE ALL\"");
		shown(d, "MailDeletePanel ");
		d.tap("\"YES\"");
		until(d, 5, () -> !d.screen().contains("MailDeletePanel "));
		String s = d.screen();
		assertTrue(s.contains("text=\"Season-end reward.\""));
		assertFalse(s.contains("Club gift pack."));
		assertFalse(s.contains("Club join invitation"));
		assertEquals(1, p.mails.size());
		assertEquals("reward", p.mails.get(0).type);
	}

	/** A guest the server created, past the tutorials, with no offer or wheel waiting in the lobby. */
	private static Player player() {
		ServerStandIn.start();
		String id = new JsonReader().parse(ServerStandIn.game().handle("{\"method\":\"create\"}")).get("enterinfo").getString("id");
		Player p = ServerStandIn.game().players.get(id);
		p.dealtype = 0;
		p.dealstarttime = 1;
		p.dailyspin = 0;
		return p;
	}

	/** A mail put in the player's inbox, newer than the ones there. */
	private static Player.Mail mail(Player p, String type, String from, int headid) {
		Player.Mail m = new Player.Mail();
		m.type = type;
		m.from = from;
		m.headid = headid;
		m.time = System.currentTimeMillis() + p.mails.size();
		p.mails.add(m);
		return m;
	}

	/** The player's phone, already through the tutorials, opened on the lobby. */
	private Device lobby(Player p) throws Exception {
		File phone = tmp.newFolder("phone");
		File prefs = new File(phone, "shared_prefs");
		prefs.mkdirs();
		String head = "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n";
		Files.write(new File(prefs, "SG3-User.xml").toPath(),
				(head + "<string name=\"UUID\">" + p.id + "</string>\n</map>\n").getBytes(StandardCharsets.UTF_8));
		Files.write(new File(prefs, "SG3-Tuto.xml").toPath(), (head + "<int name=\"game\" value=\"1\" />\n"
				+ "<int name=\"menu\" value=\"1\" />\n<int name=\"mails\" value=\"1\" />\n</map>\n").getBytes(StandardCharsets.UTF_8));
		Device d = Device.start(phone, true);
		until(d, 20, () -> d.currentScreen() instanceof MenuScreen);
		d.command("wait 3");
		return d;
	}

	/** Runs frames until the screen shows that text, then a second more (a panel's opening). */
	private static void shown(Device d, String text) throws Exception {
		until(d, 5, () -> d.screen().contains(text));
		d.command("wait 1");
	}

	/** Runs frames until the condition holds, failing after that many seconds. */
	private static void until(Device d, int seconds, Callable<Boolean> done) throws Exception {
		for (int i = 0; i < seconds * Device.FPS; i++) {
			if (done.call())
				return;
			d.frame();
		}
		fail("not reached in " + seconds + " s; " + d.screen());
	}
}
