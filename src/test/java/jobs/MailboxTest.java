package jobs;

import static jobs.Phones.guest;
import static jobs.Phones.phone;
import static jobs.Phones.shown;
import static jobs.Phones.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.qs.slot.data.DataUser;

import standin.device.Device;
import standin.device.ShadowAndroidGraphics;
import standin.server.Player;

/** The mailbox from the lobby: the new-mail mark, the list, each kind's panel, collecting once, deleting. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class MailboxTest {
	/**
	 * Each test gets a new folder for the device that phone() builds.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void markedInboxListsEveryMailAndEachKindOpensItsPanel() throws Exception {
		Player p = guest();
		mail(p, "gift", "Anna", 7).giftid = 3;
		mail(p, "clubcoin", null, 4);
		mail(p, "clubcoinuser", "Bob", 9);
		mail(p, "reward", null, 1).rewardlevel = 2;
		mail(p, "vip", null, 1).rewardtype = 1;
		mail(p, "vip", null, 1).rewardtype = 2;
		Player.Mail invite = mail(p, "invite", "Cleo", 12);
		invite.clubname = "Lucky7";
		// The invite is dated 27 days back, so under the 30-day keep it shows 3 DAYS LEFT, while
		// the six others show 30.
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
		// Split length minus one counts the pic_dot marks: one per listed mail, seven here.
		assertEquals(7, s.split("name=pic_dot").length - 1);
		// Mails are kept 30 days: five days or fewer left show in the warning label.
		assertTrue(s.contains("name=text_time2 text=\"3 DAYS LEFT\""));
		assertEquals(6, s.split("text=\"30 DAYS LEFT\"").length - 1);
		// Each row opens its kind's panel by its text, and button_off closes it again.
		for (String[] mail : kinds) {
			assertTrue(mail[0], s.contains("text=\"" + mail[0] + "\""));
			d.tap("\"" + mail[0] + "\"");
			shown(d, mail[1] + " ");
			d.tap("button_off");
			until(d, 3, () -> !d.screen().contains(mail[1] + " "));
		}
		// Viewing a mail marks it seen but not opened; only collecting sets opened.
		for (Player.Mail m : p.mails)
			assertTrue(m.seen && !m.opened);
	}

	@Test
	public void collectingCreditsOnceAFailKeepsThePanelAndDeletingKeepsUncollected() throws Exception {
		Player p = guest();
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
		// Collecting the club pack credits 100000 coins, updates the phone to the server's balance
		// and marks the mail opened.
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
		// The refused collect leaves the balance unchanged.
		assertEquals(coins + 100000, DataUser.instance.coin);
		d.tap("button_green");
		until(d, 3, () -> !d.screen().contains("This mail no longer exists."));
		d.tap("button_off");
		until(d, 3, () -> !d.screen().contains("MailGiftPanel "));

		// DELETE ALL drops the collected club pack and the invite but keeps the uncollected
		// reward, which is then the server's only mail.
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

	/** A mail put in the player's inbox, newer than the ones there. */
	private static Player.Mail mail(Player p, String type, String from, int headid) {
		Player.Mail m = new Player.Mail();
		m.type = type;
		m.from = from;
		m.headid = headid;
		// Adding the current list size makes each mail seeded in one test later than the ones
		// before it.
		m.time = System.currentTimeMillis() + p.mails.size();
		p.mails.add(m);
		return m;
	}
	/** The player's phone, already through the tutorials, opened on the lobby. */
	private Device lobby(Player p) throws Exception {
		// "mails" marks the mailbox tutorial seen along with the menu one.
		return Phones.lobby(phone(tmp, p, "menu", "mails"));
	}
}
