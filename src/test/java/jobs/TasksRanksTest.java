/*
 * Tests the lobby's daily tasks, its weekly leaderboards and the season-end rewards. Each test
 * sets a server player's task counters or season totals directly, starts a phone on stored data
 * for that player, and checks both the screen and the server record. Players come from
 * Phones.guest with a name given; phone marks the menu tutorial done, and lobby waits for
 * MenuScreen. Days and weeks are numbered as epoch seconds divided by DAY or WEEK, the same
 * numbering the tests write into p.tasks and p.season. Waits and actor searches go through
 * Theme3Test's helpers.
 */
package jobs;

import static jobs.Phones.guest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.qs.slot.data.DataRank;
import com.qs.slot.data.DataTemp;
import com.qs.slot.data.DataUser;
import com.qs.slot.datanet.DataClubDaily;
import com.qs.slot.screens.MenuScreen;
import com.qs.slot.uis.panels.RankInfoPanel;
import com.qs.slot.uis.panels.TaskPanel;
import com.qs.slot.uis.utils.NRankItemPlayer;
import com.qs.slot.uis.utils.RankItemPlayer;
import com.qs.slot.uis.utils.TaskItem;
import com.qs.slot.uis.views.NRankView1_1Most;
import com.qs.slot.uis.views.NRankView1_2Largest;
import com.qs.slot2.historydata.HistoryData;

import standin.device.Device;
import standin.device.ShadowAndroidGraphics;
import standin.server.Player;
import standin.server.ServerStandIn;

/** The lobby's daily tasks, the weekly leaderboards with their prizes, and the season's end. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class TasksRanksTest {
	/**
	 * Lengths in seconds; now / WEEK is a week number, e.g. now = 1,209,600 gives week 2.
	 */
	static final long DAY = 86400, WEEK = 7 * DAY;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aTaskFinishedBySpinsIsClaimedOnceAndAnUnfinishedOneNot() throws Exception {
		Player p = player("Me");
		long now = System.currentTimeMillis() / 1000;
		// The counters below are set under the current day and week.
		p.tasks.day = now / DAY;
		p.tasks.week = now / WEEK;
		// The spin task is left one short of its 30, so a single spin finishes it; the day's
		// points start at 10.
		p.tasks.daily[2] = 29;
		p.tasks.pointsday = 10;
		Device d = lobby(p);
		// text_club counts finished tasks out of six; none is finished yet.
		assertTrue(d.screen().contains("name=text_club text=\"0/6\""));

		// The 30th spin of the day, in theme 3.
		Theme3Test.until(d, "theme 3 from its tile", () -> (Theme3Test.tap(d, "\"25 LINES\"") || true) && !(d.currentScreen() instanceof MenuScreen));
		Theme3Test.until(d, "theme 3 idle", () -> Theme3Test.idle(d));
		// The seed is set just before the spin so that its outcome is the same on every run.
		ServerStandIn.game().random.setSeed(3);
		d.touch(Theme3Test.SPIN_X, Theme3Test.SPIN_Y);
		// Waits for the display state with spinning allowed again, so the spin is settled before
		// its counter is checked.
		Theme3Test.until(d, "the spin shown", () -> "State004Show3".equals(Theme3Test.state(d)) && HistoryData.data.spinable);
		assertEquals(30, p.tasks.daily[2]);
		// tap's result is ignored through "|| true", so the button is tapped on each frame until
		// the lobby is up; 695 uses the same pattern.
		Theme3Test.until(d, "the lobby", () -> (Theme3Test.tap(d, "button_loby") || true) && d.currentScreen() instanceof MenuScreen);
		Theme3Test.until(d, "one task done", () -> text(d).contains("name=text_club text=\"1/6\""));

		long coins = p.coin;
		Theme3Test.until(d, "the tasks", () -> (Theme3Test.tap(d, "button_club") || true) && find(d, TaskPanel.class) != null);
		d.command("wait 1");
		// Rows are found by their description text, not by their position.
		TaskItem spin = row(d, "Spin"), bonus = row(d, "Collect lobby bonus");
		assertEquals("30 / 30", ((Label) spin.findActor("complete_progress")).getText().toString());
		// A finished task's button takes touches and an unfinished one's does not; dia_1, the
		// day's first diamond, is hidden while the points are below 30.
		assertEquals(Touchable.enabled, spin.button_event.getTouchable());
		assertEquals("0 / 2", ((Label) bonus.findActor("complete_progress")).getText().toString());
		assertEquals(Touchable.disabled, bonus.button_event.getTouchable());
		assertFalse(find(d, TaskPanel.class).findActor("dia_1").isVisible());

		// An unfinished task's CLAIM takes no touch: nothing is asked.
		touch(d, bonus.button_event);
		d.command("wait 1");
		// No claim is recorded on the server for the unfinished task.
		assertEquals(0, p.tasks.dailyget[3]);
		assertFalse(text(d).contains("CLAIM SUCCESS"));
		assertFalse(text(d).contains("not finished"));

		touch(d, spin.button_event);
		Theme3Test.until(d, "claimed", () -> text(d).contains("CLAIM SUCCESS"));
		d.command("wait 2");
		// The claim marks the task as taken and adds 25 points: 10 + 25 = 35.
		assertEquals(1, p.tasks.dailyget[2]);
		assertEquals(35, p.tasks.pointsday);
		assertEquals(35, DataClubDaily.instance.points_today);
		// 35 points pass the day's first mark, 30: its diamond shows, and its coins are paid.
		assertTrue(find(d, TaskPanel.class).findActor("dia_1").isVisible());
		assertTrue(p.coin > coins);
		// The client's coins match the server's after the payout.
		assertEquals(p.coin, DataUser.instance.coin);
		spin = row(d, "Spin");
		assertEquals("CLAIMED", ((Label) spin.findActor("buttontext_event")).getText().toString());
		assertEquals(Touchable.disabled, spin.button_event.getTouchable());

		// Claimed once: the row takes no second claim.
		coins = p.coin;
		// The claimed row's button is disabled, so this touch must change neither points nor
		// coins.
		touch(d, spin.button_event);
		d.command("wait 1");
		assertEquals(35, p.tasks.pointsday);
		assertEquals(coins, p.coin);
		assertFalse(text(d).contains("has been claimed"));
	}

	@Test
	public void leaderboardsOrderTheServersPlayersByTheirTotals() throws Exception {
		// The current week number; Cleo's totals below are set in the week before it.
		long week = System.currentTimeMillis() / 1000 / WEEK;
		Player me = season(player("Me"), week, 5000, 800);
		season(player("Anna"), week, 9000, 500);
		season(player("Bob"), week, 3000, 2500);
		// Cleo has the highest totals, but they are last week's, so she must not appear on either
		// board.
		season(player("Cleo"), week - 1, 99000, 99000);
		Device d = lobby(me);

		d.tap("button_leader");
		Theme3Test.until(d, "the most-win board", () -> find(d, NRankView1_1Most.class) != null);
		d.command("wait 1");
		// The first visit's tutorial; a touch closes it.
		d.touch(400, 240);
		d.command("wait 1");
		// Last week's totals are not this week's board.
		assertEquals("[1 Anna 9,000, 2 Me 5,000, 3 Bob 3,000]", rows(find(d, NRankView1_1Most.class)).toString());

		d.tap("\"LARGEST WIN\"");
		Theme3Test.until(d, "the largest-win board", () -> find(d, NRankView1_2Largest.class) != null);
		d.command("wait 1");
		// Ordered by largest win: Bob 2,500, Me 800, Anna 500.
		assertEquals("[1 Bob 2,500, 2 Me 800, 3 Anna 500]", rows(find(d, NRankView1_2Largest.class)).toString());

		d.tap("button_info");
		Theme3Test.until(d, "the prizes", () -> find(d, RankInfoPanel.class) != null);
		d.command("wait 1");
		// rankgroup1 is the first prize; its coins equal rankreward[1] with US grouping, e.g.
		// 1000000 shown as 1,000,000.
		Group first = find(d, RankInfoPanel.class).findActor("rankgroup1");
		assertEquals("NO.1", ((Label) first.findActor("text_rank")).getText().toString());
		assertEquals(String.format(Locale.US, "%,d", DataRank.instance.rankreward[1]), ((Label) first.findActor("text_coin")).getText().toString());
	}

	@Test
	public void theSeasonsEndShowsTheRanksAndItsRewardIsCreditedOnce() throws Exception {
		// The week before the current one, so its season has ended.
		long last = System.currentTimeMillis() / 1000 / WEEK - 1;
		Player me = player("Me"), anna = player("Anna");
		// Me is second on most win (5,000 below 9,000) and first on largest win (2,500 above 500),
		// hence NO.2 and NO.1 on the panel.
		season(me, last, 5000, 2500);
		season(anna, last, 9000, 500);
		long coins = me.coin;
		// The folder is kept for the restart below.
		File phone = phone(me);
		Device d = lobby(phone);
		Theme3Test.until(d, "the season's end", () -> text(d).contains("SeasonEndPanelHigh"));
		d.command("wait 1");
		String s = text(d);
		assertTrue(s.contains("name=text_title1 text=\"MOST WIN\""));
		assertTrue(s.contains("name=text_rank text=\"NO.2\""));
		assertTrue(s.contains("name=text_rank text=\"NO.1\""));

		d.tap("button_next");
		d.command("wait 1");
		// rankreward is indexed by rank: rank 2 for most win and rank 1 for largest win.
		long most = DataRank.instance.rankreward[2], largest = DataRank.instance.rankreward[1];
		s = text(d);
		assertTrue(s.contains("name=text_coin text=\"" + String.format(Locale.US, "%,d", most) + "\""));
		assertTrue(s.contains("name=text_coin text=\"" + String.format(Locale.US, "%,d", largest) + "\""));
		d.tap("button_ok");
		// Waits until the client's coins equal the starting coins plus both rewards.
		Theme3Test.until(d, "collected", () -> DataUser.instance.coin == coins + most + largest);
		assertEquals(coins + most + largest, me.coin);
		assertFalse(text(d).contains("SeasonEndPanelHigh"));

		// The phone started again: the season's end is not shown again, and nothing more is paid.
		Device again = Device.start(phone, true);
		Theme3Test.until(again, "the lobby", () -> again.currentScreen() instanceof MenuScreen);
		again.command("wait 3");
		assertFalse(text(again).contains("SeasonEndPanelHigh"));
		assertEquals(coins + most + largest, me.coin);
		assertEquals(me.coin, DataUser.instance.coin);
	}

	@Test
	public void theLobbysSeasonBadgeMovesOnToTheNextWeek() throws Exception {
		Device d = lobby(player("Me"));
		// The lobby stays open past the week's end: the badge starts the new season, not 00:00:00.
		long mod = DataTemp.instance.timemod, now = System.currentTimeMillis() / 1000 + mod;
		// Shifts the clock to 10 seconds past the next week boundary: with now = 1,000,000, (1 +
		// 1) × 604,800 + 10 = 1,209,610, a shift of 209,610.
		DataTemp.instance.timemod += (now / WEEK + 1) * WEEK + 10 - now;
		try {
			d.command("wait 1");
			assertTrue(text(d).contains("name=text_leader text=\"New Season\""));
		} finally {
			// The shift is undone in finally so that later code sees the real clock offset.
			DataTemp.instance.timemod = mod;
		}
	}

	/** A guest the server created, named so, past the tutorials, with no offer or wheel waiting in the lobby. */
	private static Player player(String name) {
		// The name set here is the one shown on the boards and on the season panel.
		Player p = guest();
		p.username = name;
		return p;
	}

	/** The player's totals on both boards in that week. */
	private static Player season(Player p, long week, long most, long largest) {
		p.season.week = week;
		p.season.most = most;
		p.season.largest = largest;
		return p;
	}

	/** A phone's data on which the player played before (the tutorials done). */
	private File phone(Player p) throws Exception {
		// "menu" marks the lobby tutorial done as well as the first slot's tutorial.
		return Phones.phone(tmp, p, "menu");
	}

	private Device lobby(Player p) throws Exception {
		return lobby(phone(p));
	}

	private static Device lobby(File phone) throws Exception {
		Device d = Device.start(phone, true);
		Theme3Test.until(d, "the lobby", () -> d.currentScreen() instanceof MenuScreen);
		d.command("wait 3");
		return d;
	}

	/**
	 * Wraps the checked IllegalAccessException so that lambdas can call screen().
	 */
	private static String text(Device d) {
		try {
			return d.screen();
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/** The first actor of that class on the screen's stages, or null. */
	private static <T extends Actor> T find(Device d, Class<T> type) {
		try {
			for (Stage s : d.stages()) {
				// Theme3Test.find fills the array's first slot, which stays null when no actor
				// matches.
				T found = type.cast(Theme3Test.find(s.getRoot(), type, new Actor[1])[0]);
				if (found != null)
					return found;
			}
			return null;
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/** The task row with that description. */
	private static TaskItem row(Device d, String description) {
		// The array has room for six rows, the total in the lobby's x/6 counter.
		for (TaskItem item : Theme3Test.find(find(d, TaskPanel.class), TaskItem.class, new TaskItem[6]))
			if (item.text_info.getText().toString().equals(description))
				return item;
		throw new AssertionError("no task " + description);
	}

	/** A board's rows from the top: "rank name win" (the player's own row among them). */
	private static List<String> rows(Group board) {
		List<Group> items = new ArrayList<Group>();
		// The parent of the first row is the list; both row classes are gathered from it, so the
		// player's own row is included.
		Group list = Theme3Test.find(board, RankItemPlayer.class, new RankItemPlayer[1])[0].getParent();
		for (Actor a : list.getChildren())
			if (a instanceof RankItemPlayer || a instanceof NRankItemPlayer)
				items.add((Group) a);
		// Stage y grows upward, so sorting by falling y puts the top row first.
		items.sort((a, b) -> Float.compare(b.getY(), a.getY()));
		List<String> rows = new ArrayList<String>();
		for (Group item : items)
			rows.add(label(item, "text_rank") + " " + label(item, "text_name") + " " + label(item, "text_coinwin"));
		return rows;
	}

	private static String label(Group g, String name) {
		return ((Label) g.findActor(name)).getText().toString();
	}

	/** A touch at the centre of the actor, as the phone's screen has it. */
	private static void touch(Device d, Actor a) {
		// Converts the actor's centre to stage coordinates and then to screen coordinates, where
		// libGDX flips y to a top-left origin, as Device.touch gets it.
		Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
		a.getStage().stageToScreenCoordinates(p);
		d.touch(p.x, p.y);
	}
}
