package jobs;

import static jobs.Phones.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.qs.slot.data.DataUser;
import com.qs.slot.screens.GameScreen2;
import com.qs.slot.screens.MenuScreen;

import standin.device.Device;
import standin.device.ShadowAndroidGraphics;
import standin.server.Dict;
import standin.server.GameServer;
import standin.server.Player;
import standin.server.ServerStandIn;

/** The start: loading screen, enter, first-enter view, the lobby; a returning phone; no answer and retry. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class StartTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void newPlayerThenSamePhoneAgainReachTheLobbyWithTheServersCoinsAndLevel() throws Exception {
		File phone = tmp.newFolder("phone");
		// The folder is empty, so there is no stored uuid: the server creates a new player and the
		// first-enter view appears.
		final Device d = Device.start(phone, true);
		until(d, 20, () -> d.screen().contains("FirstEnterView"));
		d.tap("button_normal");
		until(d, 30, () -> d.currentScreen() instanceof GameScreen2);
		final String uuid = DataUser.instance.uuid;
		d.command("wait 2");
		// The first-slot tutorial lets only the spin button through; then the lobby button sends enter.
		d.touch(705, 440);
		// Experience above zero on the server record is taken as the sign that the tutorial spin
		// reached the server.
		until(d, 15, () -> ServerStandIn.game().players.get(uuid).exp > 0);
		d.command("wait 6");
		d.tap("button_loby");
		until(d, 20, () -> d.currentScreen() instanceof MenuScreen);
		d.command("wait 2");
		assertLobbyShowsServersPlayer(d, uuid);
		// The player count is kept to show that the second start creates no new player.
		int players = ServerStandIn.game().players.all().size();

		final Device again = Device.start(phone, true);
		final List<String> seen = new ArrayList<String>();
		// Records each screen class the first time it appears, so the test can check that nothing
		// came between loading and the lobby.
		until(again, 20, () -> {
			String s = again.currentScreen().getClass().getSimpleName();
			if (!seen.contains(s)) seen.add(s);
			return again.currentScreen() instanceof MenuScreen;
		});
		again.command("wait 2");
		assertEquals("[LoadingScreen1EnterGame, MenuScreen]", seen.toString());
		assertEquals(uuid, DataUser.instance.uuid);
		assertEquals(players, ServerStandIn.game().players.all().size());
		assertLobbyShowsServersPlayer(again, uuid);
	}

	@Test
	public void noAnswerOnEitherRouteOffersARetryThatSendsEnterAgain() throws Exception {
		// Started with false, this device gets no answer on either route here, so the Connect
		// Failed panel appears.
		final Device d = Device.start(tmp.newFolder("phone"), false);
		until(d, 20, () -> d.screen().contains("text=\"Connect Failed,\\nTry Again?\""));
		// A retry that fails again on both routes shows one panel in place of the one tapped.
		d.tap("\"YES\"");
		d.command("wait 1");
		until(d, 20, () -> d.screen().contains("Connect Failed"));
		d.command("wait 1");
		// Splitting on the text gives two parts when it appears exactly once, so only one panel is
		// up after the failed retry.
		assertEquals(2, d.screen().split("Connect Failed").length);
		// The server is started and the client pointed at it before the second YES, so this
		// retry's enter is answered.
		ServerStandIn.pointClientAt(ServerStandIn.start());
		d.tap("\"YES\"");
		// The server's newuser answer to the second enter opens the first-enter view.
		until(d, 20, () -> d.screen().contains("FirstEnterView"));
		assertFalse(d.screen().contains("Connect Failed"));
	}

	@Test
	public void anEnterReplyWithoutStatusOffersOneRetry() throws Exception {
		ServerStandIn.start();
		GameServer server = ServerStandIn.game();
		// The real enter handler is read from the private methods map by reflection so it can be
		// put back.
		Field f = GameServer.class.getDeclaredField("methods");
		f.setAccessible(true);
		@SuppressWarnings("unchecked")
		GameServer.Method enter = ((Map<String, GameServer.Method>) f.get(server)).get("enter");
		// Both routes get a reply that has no status, as an error page's JSON might.
		server.on("enter", (s, request) -> new Dict().with("info", "down"));
		try {
			final Device d = Device.start(tmp.newFolder("phone"), true);
			until(d, 20, () -> d.screen().contains("Connect Failed"));
			d.command("wait 1");
			assertEquals(2, d.screen().split("Connect Failed").length);
			// Restored before YES so that the retry gets a normal reply; the finally restores it
			// again so that a failed assertion does not leave the status-less handler in place.
			server.on("enter", enter);
			d.tap("\"YES\"");
			until(d, 20, () -> d.screen().contains("FirstEnterView"));
		} finally {
			server.on("enter", enter);
		}
	}

	private static void assertLobbyShowsServersPlayer(Device d, String uuid) throws Exception {
		Player p = ServerStandIn.game().players.get(uuid);
		// Commas are removed from the coin label so that it compares with the server's raw number.
		assertEquals("" + p.coin, text(d, "text_coin_number").replace(",", ""));
		assertEquals("" + p.lv, text(d, "text_level"));
		assertTrue(d.screen().contains("ThemePicGroup"));
	}

	/**
	 * Searches each stage for the named actor and casts it to Label; fail throws, so the final
	 * return is never reached.
	 */
	private static String text(Device d, String name) throws Exception {
		for (Stage s : d.stages()) {
			Actor a = s.getRoot().findActor(name);
			if (a != null) return ((Label)a).getText().toString();
		}
		fail("no " + name + " on " + d.screen());
		return null;
	}
}
