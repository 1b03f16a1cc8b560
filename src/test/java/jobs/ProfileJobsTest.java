package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Context;

import com.qs.slot.data.DataSetting;
import com.qs.slot.data.DataUser;

import standin.device.Device;
import standin.device.ShadowAndroidGraphics;
import standin.server.Player;
import standin.server.ServerStandIn;

/** Profile, settings and Facebook (issue 16), played on the device stand-in from the lobby. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class ProfileJobsTest {
	/**
	 * Each test gets its own temporary folders, which are removed after the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A new phone with music off (the device stand-in stalls on the lobby's looping music). */
	private File newPhone() throws Exception {
		// newFolder() with no name picks a unique folder, so newPhone can be called twice in one
		// test, as the login test does.
		File phone = tmp.newFolder();
		// The app's data of an earlier phone in this test is not the new phone's.
		Context app = RuntimeEnvironment.getApplication();
		// list() returns null while the app's shared_prefs directory does not exist yet, as on a
		// test's first phone; the loop then runs over an empty array.
		String[] earlier = new File(app.getDataDir(), "shared_prefs").list();
		// deleteSharedPreferences takes the preferences name without its ".xml" suffix, so the
		// suffix is stripped from each file name.
		for (String name : earlier == null ? new String[0] : earlier)
			app.deleteSharedPreferences(name.replace(".xml", ""));
		// Only the Music key is written, so every other setting keeps the app's default.
		File prefs = new File(phone, "shared_prefs/SG3-Set.xml");
		prefs.getParentFile().mkdirs();
		Files.write(prefs.toPath(), "<map><boolean name=\"Music\" value=\"false\" /></map>".getBytes("UTF-8"));
		return phone;
	}

	/** A new phone plays as a guest (two spins in the first slot's tutorial), then starts again: the lobby, its offers closed, the day's wheel spun. */
	private Device guestInLobby(File phone) throws Exception {
		Device d = Device.start(phone, true);
		// Twelve seconds bring up the first-enter view, where button_normal enters as a guest and
		// opens the first slot, as StartTest also shows.
		d.command("wait 12");
		d.tap("button_normal");
		d.command("wait 8");
		// Seed 52: the first spin wins 100, the second nothing.
		ServerStandIn.game().random.setSeed(52);
		// These two spins are the only source of the profile's later counts: total 2, won 1,
		// largest win 100.
		for (int i = 0; i < 2; i++) {
			d.touch(Theme3Test.SPIN_X, Theme3Test.SPIN_Y);
			d.command("wait 6");
		}
		// Starting the same folder again makes a returning player, who lands in the lobby; the
		// offer panel and the day's wheel are then dismissed in turn.
		d = Device.start(phone, true);
		d.command("wait 14");
		assertEquals("MenuScreen", d.currentScreen().getClass().getSimpleName());
		d.tap("button_off");
		d.command("wait 2");
		d.tap("button_spin");
		d.command("wait 10");
		d.tap("button_off"); // the super wheel's offer
		d.command("wait 2");
		d.tap("button_miss");
		d.command("wait 2");
		return d;
	}

	/**
	 * Returns null when the server holds no player with that id, which the login test relies on
	 * after the guest record is removed.
	 */
	private static Player player(String id) {
		return ServerStandIn.game().players.get(id);
	}

	@Test
	public void editedNameAndHeadReachServerAndLobby() throws Exception {
		// The uuid is read after the lobby loads, so it names this phone's server record.
		Device d = guestInLobby(newPhone());
		String id = DataUser.instance.uuid;
		d.tap("pic_head");
		d.command("wait 2");
		String profile = d.screen();
		// The dump holds each label as name=... text="...", so the stats are matched as exact
		// label texts.
		assertTrue(profile, profile.contains("text=\"" + player(id).username + "\""));
		assertTrue(profile, profile.contains("name=text_totalspin text=\"2\"") && profile.contains("name=text_spinwon text=\"1\"")
				&& profile.contains("name=text_largestwin text=\"100\""));
		d.tap("button_edit");
		d.command("wait 2");
		d.touch(400, 132); // the name field (back1)
		d.command("type Neo");
		d.touch(400, 267); // the place field (back4)
		d.command("type Oslo");
		d.tap("button_green");
		d.command("wait 2");
		assertEquals("Neo", player(id).username);
		assertEquals("Oslo", player(id).location);
		assertEquals("Play and Win !!!", player(id).userinfo); // left empty: the current text is sent
		assertTrue(d.screen().contains("name=text_name text=\"Neo\""));

		// Picking head7 and submitting sets headid to 7 on the server; once the profile is closed,
		// the lobby shows an actor named head7.
		d.tap("head_back");
		d.command("wait 2");
		d.tap("head7");
		d.tap("submit");
		d.command("wait 2");
		assertEquals(7, player(id).headid);
		d.tap("button_off");
		d.command("wait 2");
		assertTrue(d.screen().contains("name=head7"));
	}

	@Test
	public void soundOffStaysOffAfterRestartAndContactReachesServer() throws Exception {
		// The folder is kept so that the same stored data can be started again below.
		File phone = newPhone();
		Device d = guestInLobby(phone);
		String id = DataUser.instance.uuid;
		d.tap("up_caidan");
		d.command("wait 2");
		// The switch clears DataSetting.instance.sound at once, before any restart.
		d.tap("onoff_sound");
		d.command("wait 1");
		assertFalse(DataSetting.instance.sound);

		// The same button name first opens the contact panel and later sends it.
		d.tap("button_contact");
		d.command("wait 2");
		d.touch(400, 152); // the e-mail field (back1)
		d.command("type someone@mail.example");
		d.tap("button_contact"); // an empty message is sent as it is
		d.command("wait 2");
		String sent = d.screen();
		assertTrue(sent, sent.contains("Your message has been sent"));
		assertEquals("someone@mail.example", player(id).contacts.get(0).email);
		assertEquals("", player(id).contacts.get(0).info);

		// After the restart, sound can only be off if it was read back from the stored settings;
		// button_off closes the lobby's first panel.
		d = Device.start(phone, true);
		d.command("wait 14");
		assertFalse(DataSetting.instance.sound);
		d.tap("button_off");
		d.command("wait 2");
		d.tap("up_caidan");
		d.command("wait 2");
		String settings = d.screen();
		// Cuts the dump from the sound switch to the music switch, so only the sound switch's
		// ON/OFF text is checked; this needs onoff_sound to come before onoff_music in the dump,
		// or substring throws.
		String sound = settings.substring(settings.indexOf("name=onoff_sound"), settings.indexOf("name=onoff_music"));
		assertTrue(sound.contains("text=\"OFF\"") && !sound.contains("text=\"ON\""));
	}

	@Test
	public void facebookLoginLinksThenSecondPhoneChoosesAndLogsOut() throws Exception {
		// The property sets the account id that the login uses; the server record then carries it
		// as facebookid.
		System.setProperty("slots.facebook.id", "3000007");
		// Phone a logs in straight from the first-enter view, with no guest play, and its uuid
		// becomes the linked player.
		Device a = Device.start(newPhone(), true);
		a.command("wait 12");
		a.tap("button_facebook");
		a.command("wait 8");
		String linked = DataUser.instance.uuid;
		assertEquals("3000007", player(linked).facebookid);

		// Phone b is a separate guest; because newPhone cleared the app's preferences, DataUser
		// now holds b's guest id.
		Device b = guestInLobby(newPhone());
		String guest = DataUser.instance.uuid;
		b.tap("pic_head");
		b.command("wait 2");
		b.tap("button_login");
		b.command("wait 4");
		String choose = b.screen();
		assertTrue(choose, choose.contains("This facebook account has already been connected"));
		assertTrue(choose, choose.contains("text=\"" + player(guest).username + "\""));
		// Choosing the linked account switches b to its uuid, and the server drops the guest
		// record, so player(guest) is null.
		b.tap("info_net");
		b.command("wait 2");
		assertEquals(linked, DataUser.instance.uuid);
		assertNull(player(guest));

		b.tap("pic_head");
		b.command("wait 2");
		// Logout, confirmed with Button1, empties the uuid; logging in again returns b to the
		// linked player.
		b.tap("button_logout");
		b.command("wait 1");
		b.tap("Button1");
		b.command("wait 12");
		assertEquals("", DataUser.instance.uuid);
		b.tap("button_facebook");
		b.command("wait 8");
		assertEquals(linked, DataUser.instance.uuid);
		System.clearProperty("slots.facebook.id");
	}
}
