package jobs;

import static jobs.FriendsTest.befriend;
import static jobs.FriendsTest.call;
import static jobs.FriendsTest.player;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import standin.server.Player;

/** The server stand-in's rules the friends panel rests on: a day's sends, what marks the friends button, gift prices. */
public class FriendRulesTest {
	@Test
	public void aNewDayLetsFreeCoinsAndGiftsBeSentAgain() {
		Player me = player(), friend = player();
		befriend(me, friend);
		assertTrue(call(me, "sendthumb", "toid", friend.id).contains("\"thumb\":\"CANTSEND\""));
		assertTrue(call(me, "sendthumb", "toid", friend.id).contains("\"status\":\"fail\""));
		me.gifts[3] = 6;
		for (int left = 4; left >= 0; left--)
			assertTrue(call(me, "sendgift", "touser", friend.id, "giftid", 3).contains("\"sendtime\":" + left));
		assertTrue(call(me, "sendgift", "touser", friend.id, "giftid", 3).contains("No gifts left to send today."));
		assertEquals(1, me.gifts[3]);
		assertEquals(5, friend.mails.size());

		me.friend(friend.id).sentday--;
		me.giftday--;
		assertTrue(call(me, "updatefriends").contains("\"thumb\":\"CANSEND\""));
		assertTrue(call(me, "updategifts").contains("\"sendtime\":5"));
	}

	@Test
	public void requestsAndWaitingCoinsMarkTheFriendsButtonUntilAnswered() {
		Player me = player(), asker = player(), friend = player();
		call(asker, "addfriend", "addid", me.id);
		befriend(me, friend);
		call(friend, "sendthumb", "toid", me.id);
		assertTrue(call(me, "enter").contains("\"friendget\":2"));
		assertTrue(call(me, "recievethumb", "toid", asker.id).contains("This player is not your friend."));

		assertTrue(call(me, "recievethumb", "toid", friend.id).contains("\"addcoin\":1000"));
		assertTrue(call(me, "recievethumb", "toid", friend.id).contains("No free coins to collect."));
		call(me, "addfriend", "addid", asker.id);
		assertTrue(call(me, "enter").contains("\"friendget\":0"));
		assertEquals("FRIEND", asker.friend(me.id).type);
	}

	@Test
	public void giftsAreSoldForCoinsOnlyToPlayersWhoHaveThem() {
		Player me = player(), friend = player();
		befriend(me, friend);
		me.coin = 9999;
		assertTrue(call(me, "buygift", "giftid", 1).contains("\"info\":\"NOCOIN\""));
		assertTrue(call(me, "buygift", "giftid", 9).contains("\"status\":\"fail\""));
		assertEquals(9999, me.coin);
		assertTrue(call(me, "sendgift", "touser", friend.id, "giftid", 1).contains("You have no such gift."));

		me.coin = 10000;
		assertTrue(call(me, "buygift", "giftid", 1).contains("\"updateinfo\":{\"coin\":0}"));
		assertEquals(1, me.gifts[1]);
	}
}
