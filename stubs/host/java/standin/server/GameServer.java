// Stand-in for the game's server: POST /test/slot_main, a JSON body with "method", a JSON reply
// computed from the request and the players held in memory. One small handler per method.
package standin.server;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public final class GameServer {
	/** A method's handler: the reply to one request. */
	public interface Method {
		Dict reply(GameServer server, JsonValue request);
	}

	/** Thrown by a handler: the reply is status "fail" with this info text. */
	public static final class Fail extends RuntimeException {
		public Fail(String info) {
			super(info);
		}
	}

	public final Players players;
	public final Random random;
	private final Map<String, Method> methods = new HashMap<String, Method>();

	GameServer(File playersFile, Random random) {
		this.players = new Players(playersFile);
		this.random = random;
		StartMethods.register(this);
		LobbyMethods.register(this);
		ShopMethods.register(this);
		FriendMethods.register(this);
		MailMethods.register(this);
		FacebookMethods.register(this);
		ProfileMethods.register(this);
		SlotMethods.register(this);
		DownloadMethods.register(this);
		FeatureMethods.register(this);
		TaskMethods.register(this);
		RankMethods.register(this);
		LateThemeMethods.register(this);
	}

	public void on(String method, Method handler) {
		methods.put(method, handler);
	}

	/** The reply text to a request body; logs "[server] method status" and saves the players. */
	public synchronized String handle(String body) {
		String name = "?";
		Dict reply;
		try {
			JsonValue request = new JsonReader().parse(body);
			name = request.getString("method", "?");
			Method method = methods.get(name);
			if (method == null)
				throw new Fail("unknown method " + name);
			reply = method.reply(this, request);
			players.save();
		} catch (Fail fail) {
			reply = fail(fail.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = fail("server error: " + e);
		}
		Object info = reply.get("info");
		System.out.println("[server] " + name + " " + reply.get("status") + (info == null ? "" : " (" + info + ")"));
		return reply.toJson();
	}

	/** Server time in epoch seconds, as replies send it. */
	public long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** The player the request's "id" names; a Fail when there is none. */
	public Player player(JsonValue request) {
		Player player = players.get(request.getString("id", ""));
		if (player == null)
			throw new Fail("unknown player");
		return player;
	}

	public static Dict success() {
		return new Dict().with("status", "success");
	}

	public static Dict fail(String info) {
		return new Dict().with("status", "fail").with("info", info);
	}
}
