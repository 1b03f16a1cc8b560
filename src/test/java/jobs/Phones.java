package jobs;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.rules.TemporaryFolder;

import com.badlogic.gdx.utils.JsonReader;
import com.qs.slot.screens.MenuScreen;

import standin.device.Device;
import standin.server.Player;
import standin.server.ServerStandIn;

/** What the lobby's device tests share: a guest of the server stand-in, the phone's data, frames until. */
final class Phones {
	private Phones() {
	}

	/** A guest the server created as the client does. */
	static Player created() {
		ServerStandIn.start();
		String id = new JsonReader().parse(ServerStandIn.game().handle("{\"method\":\"create\"}")).get("enterinfo").getString("id");
		return ServerStandIn.game().players.get(id);
	}

	/** A guest the server created, with no offer or wheel waiting in the lobby. */
	static Player guest() {
		Player p = created();
		p.dealtype = 0;
		p.dealstarttime = 1;
		p.dailyspin = 0;
		return p;
	}

	/** A phone's data on which the player played before: the first slot's tutorial and those named done. */
	static File phone(TemporaryFolder tmp, Player p, String... tutorials) throws IOException {
		File phone = tmp.newFolder("phone");
		File prefs = new File(phone, "shared_prefs");
		prefs.mkdirs();
		String head = "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n";
		Files.write(new File(prefs, "SG3-User.xml").toPath(),
				(head + "<string name=\"UUID\">" + p.id + "</string>\n</map>\n").getBytes(StandardCharsets.UTF_8));
		StringBuilder tuto = new StringBuilder(head + "<int name=\"game\" value=\"1\" />\n");
		for (String name : tutorials)
			tuto.append("<int name=\"" + name + "\" value=\"1\" />\n");
		Files.write(new File(prefs, "SG3-Tuto.xml").toPath(), (tuto + "</map>\n").getBytes(StandardCharsets.UTF_8));
		return phone;
	}

	/** The phone started on that data, opened on the lobby. */
	static Device lobby(File phone) throws Exception {
		Device d = Device.start(phone, true);
		until(d, 20, () -> d.currentScreen() instanceof MenuScreen);
		d.command("wait 3");
		return d;
	}

	/** Runs frames until the screen shows that text, then a second more (a panel's opening). */
	static void shown(Device d, String text) throws Exception {
		until(d, 5, () -> d.screen().contains(text));
		d.command("wait 1");
	}

	/** Runs frames until the condition holds, failing after that many seconds. */
	static void until(Device d, int seconds, Callable<Boolean> done) throws Exception {
		for (int i = 0; i < seconds * Device.FPS; i++) {
			if (done.call())
				return;
			d.frame();
		}
		fail("not reached in " + seconds + " s; " + d.screen());
	}
}
