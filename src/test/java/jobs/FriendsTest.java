package jobs;

import static jobs.Phones.guest;
import static jobs.Phones.phone;
import static jobs.Phones.shown;
import static jobs.Phones.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.qs.slot.data.DataUser;

import standin.device.Device;
import standin.device.ShadowAndroidGraphics;
import standin.server.Player;
import standin.server.ServerStandIn;

/** Friends and gifts from the lobby's friends panel, with other players the server made as the client does (create). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class FriendsTest {
	/**
	 * JUnit gives each test a new folder, and phone() builds that test's device in it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void panelListsRequestsFirstConfirmsOneAndCancelsAnAsk() throws Exception {
		// The asker asks me and me asks the other player, so me holds one incoming request and one
		// outgoing ask; together they make the 2/100 count.
		Player me = guest(), asker = guest(), asked = guest();
		call(asker, "addfriend", "addid", me.id);
		call(me, "addfriend", "addid", asked.id);
		// The friends tutorial is not marked seen, so the first button_friend tap shows
		// TutorialGirl, and text_dialog has to dismiss it before the list is visible.
		Device d = lobby(me, false);
		// The lobby marks the friends button while a request waits.
		assertTrue(d.screen().contains("name=dot_friend"));
		d.tap("button_friend");
		shown(d, "TutorialGirl ");
		d.tap("text_dialog");
		until(d, 3, () -> !d.screen().contains("TutorialGirl "));
		String s = d.screen();
		assertTrue(s.contains("name=friends_number text=\"2/100\""));
		// Incoming requests are listed above outgoing asks, so the asker's name comes earlier in
		// the dump.
		assertTrue(s.indexOf(asker.username) < s.indexOf(asked.username));
		// me has no Facebook link yet, so the panel keeps its connect row.
		assertTrue(s.contains("\"CONNECT NOW!\""));

		// The only CONFIRM belongs to the asker's row; once confirmed, both records turn to FRIEND
		// and the row offers SEND COINS.
		d.tap("\"CONFIRM\"");
		until(d, 5, () -> d.screen().contains("\"SEND COINS\""));
		assertEquals("FRIEND", me.friend(asker.id).type);
		assertEquals("FRIEND", asker.friend(me.id).type);
		// CANCEL withdraws the ask, which deletes it on both sides, so the count falls to 1/100.
		d.tap("\"CANCEL\"");
		until(d, 5, () -> !d.screen().contains(asked.username));
		assertNull(me.friend(asked.id));
		assertNull(asked.friend(me.id));
		assertTrue(d.screen().contains("text=\"1/100\""));
	}

	@Test
	public void addingByIdAsksThatPlayerOnce() throws Exception {
		Player me = guest(), other = guest();
		Device d = friends(me);
		d.tap("button_addfriend");
		shown(d, "FriendSearchPanel ");
		d.tap("\"SEARCH\"");
		// Searching with an empty field is refused on the phone with this error.
		shown(d, "text=\"Please enter an ID\"");
		d.tap("\"OK\"");
		until(d, 3, () -> !d.screen().contains("ErrorPanel "));
		search(d, "1234");
		shown(d, "text=\"There is no player with the ID 1234.\"");
		assertFalse(d.screen().contains("FriendInfoPanel "));
		d.tap("\"OK\"");
		until(d, 3, () -> !d.screen().contains("ErrorPanel "));
		d.tap("button_off");
		until(d, 3, () -> !d.screen().contains("FriendSearchPanel "));

		// Asking the same player twice must keep a single record: the first ADD reports success,
		// the second reports it as already added.
		for (String notice : new String[] { "ADD SUCCESS", "ALREADY ADD" }) {
			d.tap("button_addfriend");
			shown(d, "FriendSearchPanel ");
			search(d, other.id);
			shown(d, "FriendInfoPanel ");
			assertTrue(d.screen().contains("name=text_name text=\"" + other.username + "\""));
			d.tap("\"ADD\"");
			shown(d, "text=\"" + notice + "\"");
		}
		// An ask stays WAIT on the asker's side and REQUEST on the asked side until it is
		// confirmed.
		assertEquals("WAIT", me.friend(other.id).type);
		assertEquals("REQUEST", other.friend(me.id).type);
		assertEquals(1, me.friends.size());
		d.tap("button_off");
		until(d, 3, () -> !d.screen().contains("FriendInfoPanel "));
		d.tap("button_off");
		until(d, 3, () -> !d.screen().contains("FriendSearchPanel "));
		// Once both panels close, the list shows the pending ask as WAITING.
		assertTrue(d.screen().contains("\"WAITING\""));
	}

	@Test
	public void friendsDetailsShowWhatTheyGotAndRemovingEndsTheFriendshipOnBothSides() throws Exception {
		Player me = guest(), friend = guest();
		befriend(me, friend);
		// Set straight on the server record before the phone loads, so the details panel must show
		// these values.
		friend.thumbs = 3;
		friend.location = "Lisbon";
		// Gives me one gift of id 2, which sendgift then spends on the friend.
		me.gifts[2] = 1;
		call(me, "sendgift", "touser", friend.id, "giftid", 2);
		Device d = friends(me);
		d.tap("\"" + friend.username + "\"");
		shown(d, "FriendInfoPanel ");
		String s = d.screen();
		assertTrue(s.contains("name=title_name text=\"PROFILE\""));
		assertTrue(s.contains("name=text_name text=\"" + friend.username + "\""));
		assertTrue(s.contains("name=text_location text=\"Lisbon\""));
		// Both counts use labels named text_gift1: 3 beside the thumb icon and 1 beside the gift2
		// icon.
		assertTrue(s.contains("name=thumb ") && s.contains("name=text_gift1 text=\"3\""));
		assertTrue(s.contains("name=gift2 ") && s.contains("name=text_gift1 text=\"1\""));
		d.tap("\"REMOVE\"");
		shown(d, "FriendRemovePanel ");
		// NO only closes the question, and the friendship must survive it.
		d.tap("\"NO\"");
		until(d, 3, () -> !d.screen().contains("FriendRemovePanel "));
		assertEquals("FRIEND", me.friend(friend.id).type);

		d.tap("\"REMOVE\"");
		shown(d, "FriendRemovePanel ");
		d.tap("\"YES\"");
		until(d, 5, () -> !d.screen().contains("FriendInfoPanel "));
		assertTrue(d.screen().contains("text=\"0/100\""));
		assertNull(me.friend(friend.id));
		assertNull(friend.friend(me.id));
	}

	@Test
	public void freeCoinsAreSentAndCollectedOneByOneOrAllAtOnce() throws Exception {
		Player me = guest(), a = guest(), b = guest();
		// me is given a vip value of 2 on the server before the phone loads.
		me.vip = 2;
		befriend(me, a);
		befriend(me, b);
		// Each friend sends a thumb, so two rows wait to be collected.
		call(a, "sendthumb", "toid", me.id);
		call(b, "sendthumb", "toid", me.id);
		long coins = me.coin;
		Device d = friends(me);
		// COLLECT takes only the first waiting row: 1000 coins, and the phone's balance must match
		// the server's.
		d.tap("\"COLLECT\"");
		shown(d, "text=\"+ 1000 COINS\"");
		assertEquals(coins + 1000, me.coin);
		assertEquals(me.coin, DataUser.instance.coin);
		// Just one row is left, so COLLECT ALL reports 1000 coins from 1 friend and brings the
		// total to +2000.
		d.tap("\"COLLECT ALL\"");
		shown(d, "text=\"You got 1000 free coins from 1 friends.\"");
		assertEquals(coins + 2000, me.coin);
		assertFalse(me.friend(a.id).waiting || me.friend(b.id).waiting);
		d.tap("button_green");
		until(d, 3, () -> !d.screen().contains("You got"));
		// With nothing waiting, COLLECT ALL still reports success but credits nothing.
		d.tap("\"COLLECT ALL\"");
		shown(d, "text=\"COLLECT SUCCESS\"");
		assertEquals(coins + 2000, me.coin);

		d.tap("\"SEND COINS\"");
		until(d, 5, () -> a.friend(me.id).waiting || b.friend(me.id).waiting);
		// SEND COINS taps one row, so exactly one of the two friends gets a waiting thumb, which
		// the unequal flags check.
		assertTrue(a.friend(me.id).waiting != b.friend(me.id).waiting);
		assertEquals(2, me.thumbs);
	}

	@Test
	public void giftsAreBoughtWithCoinsNotWithUnpaidMoneyAndSentAsAMail() throws Exception {
		Player me = guest(), friend = guest();
		befriend(me, friend);
		Device d = friends(me);
		d.tap("\"GIFT\"");
		shown(d, "GiftSendPanel ");
		// The send panel's Label3 starts at 5 and drops to 4 after one gift is sent.
		assertTrue(d.screen().contains("Label3 text=\"5\""));
		d.tap("\"BUY GIFTS\"");
		shown(d, "GiftBuyPanel ");
		// The 100M gift costs more than the player holds, so the no-coin panel opens.
		d.tap("\"100M\"");
		shown(d, "ErrorNoCoinPanel ");
		// Its title lies over its close button: a touch on the dimmed backdrop closes it.
		d.touch(20, 20);
		until(d, 3, () -> !d.screen().contains("ErrorNoCoinPanel "));
		// The 10K gift is paid in coins and gives one gift of id 1.
		d.tap("\"10K\"");
		until(d, 5, () -> d.screen().contains("name=text_gifthas text=\"1\""));
		assertEquals(1, me.gifts[1]);
		// A priced gift only reaches the store: a Store log line names gift_9, but no gift is
		// granted and the coins stay at 40000 on both sides.
		d.tap("\"$0.99\"");
		d.command("wait 2");
		boolean asked = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Store"))
			asked |= item.msg.contains("gift_9");
		assertTrue(asked);
		assertEquals(0, me.gifts[9]);
		assertEquals(40000, me.coin);
		assertEquals(40000, DataUser.instance.coin);
		d.tap("button_off");
		until(d, 3, () -> !d.screen().contains("GiftBuyPanel "));
		assertTrue(d.screen().contains("name=giftnum1 text=\"1\""));

		// Sending spends the one gift and reaches the friend as a single gift mail that carries
		// the gift id and the sender's name.
		d.tap("\"SEND\"");
		shown(d, "text=\"SEND SUCCESS\"");
		assertEquals(0, me.gifts[1]);
		assertEquals(1, friend.mails.size());
		Player.Mail mail = friend.mails.get(0);
		assertEquals("gift", mail.type);
		assertEquals(1, mail.giftid);
		assertEquals(me.username, mail.from);
		assertTrue(d.screen().contains("Label3 text=\"4\""));
	}

	@Test
	public void facebookRowConnectsThePlayerThenInvitesFriends() throws Exception {
		Player me = guest();
		// hashCode may be negative, so the remainder lies between -999999 and 999999 and the id
		// between 1000001 and 2999999; for example a hash of 1234567 gives 2234567.
		String facebookid = "" + (2000000 + me.id.hashCode() % 1000000);
		System.setProperty("slots.facebook.id", facebookid);
		Device d = friends(me);
		// The property is cleared in finally, so a failed wait cannot leak it into later tests.
		try {
			d.tap("\"CONNECT NOW!\"");
			until(d, 5, () -> !d.screen().contains("FriendPanel2 "));
		} finally {
			System.clearProperty("slots.facebook.id");
		}
		// Connecting saves the id to the server record and sets the phone's facebook flag.
		assertEquals(facebookid, me.facebookid);
		assertTrue(DataUser.instance.facebook);

		d.tap("button_friend");
		shown(d, "FriendPanel2 ");
		assertTrue(d.screen().contains("text=\"play with friends to have more free coins and more fun.\""));
		// The invite result is read from the FB log tag and compared against the logged text as it
		// stands.
		d.tap("\"INVITE FRIENDS\"");
		d.command("wait 1");
		boolean sent = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FB"))
			sent |= item.msg.startsWith("game reqeust success");
		assertTrue(sent);
	}

	/** A server method that player calls, with arguments as name, value pairs; its reply. */
	static String call(Player player, String method, Object... args) {
		// Arguments are read in name, value pairs: a String value is quoted and any other value is
		// written as-is. An odd count runs past the array. call(me, "sendgift", "touser", id,
		// "giftid", 2) sends {"method":"sendgift","id":"…","touser":"…","giftid":2}.
		StringBuilder req = new StringBuilder("{\"method\":\"" + method + "\",\"id\":\"" + player.id + "\"");
		for (int i = 0; i < args.length; i += 2)
			req.append(",\"" + args[i] + "\":" + (args[i + 1] instanceof String ? "\"" + args[i + 1] + "\"" : args[i + 1]));
		return ServerStandIn.game().handle(req + "}");
	}

	static void befriend(Player a, Player b) {
		// Each side asks the other, and the tests then expect FRIEND on both records.
		call(a, "addfriend", "addid", b.id);
		call(b, "addfriend", "addid", a.id);
	}

	/** The player's phone, past the first tutorials (and the friends one unless asked), opened on the lobby. */
	private Device lobby(Player p, boolean friendsTutorialSeen) throws Exception {
		// The extra "friends" argument marks the friends tutorial seen as well, so no TutorialGirl
		// appears.
		return Phones.lobby(friendsTutorialSeen ? phone(tmp, p, "menu", "friends") : phone(tmp, p, "menu"));
	}

	/** The lobby's friends panel open. */
	private Device friends(Player p) throws Exception {
		Device d = lobby(p, true);
		d.tap("button_friend");
		shown(d, "FriendPanel2 ");
		return d;
	}

	/** Touches the search panel's id field, types the id and searches. */
	private static void search(Device d, String id) throws Exception {
		// Each visible TextField found in a top-level actor's tree is touched at its centre, which
		// is converted from local to stage to screen coordinates. If none is found, the id is
		// still typed.
		for (Stage s : d.stages()) {
			for (Actor a : s.getActors()) {
				TextField field = find(a);
				if (field != null) {
					Vector2 p = s.stageToScreenCoordinates(field.localToStageCoordinates(new Vector2(field.getWidth() / 2, field.getHeight() / 2)));
					d.touch(p.x, p.y);
				}
			}
		}
		d.command("type " + id);
		d.tap("\"SEARCH\"");
	}

	private static TextField find(Actor a) {
		// Only the field's own visibility is checked, not its parents'. The search is depth-first
		// and returns the first match, or null when the tree has none.
		if (a instanceof TextField && a.isVisible())
			return (TextField) a;
		if (a instanceof com.badlogic.gdx.scenes.scene2d.Group)
			for (Actor c : ((com.badlogic.gdx.scenes.scene2d.Group) a).getChildren())
				if (find(c) != null)
					return find(c);
		return null;
	}
}
