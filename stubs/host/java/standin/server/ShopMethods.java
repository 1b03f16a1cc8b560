// Stand-in for the game's server: the shop's methods. buy2 takes a paid purchase and credits the pack
// its SKU names (coins, the special offer or a gift pack), once per purchase token; an entry starts and
// moves on the player's special offer.
package standin.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import com.badlogic.gdx.utils.JsonValue;

final class ShopMethods {
	/** Coin packs coin_1..coin_6 as the shop shows them (ShopPanel): base coins, VIP points. */
	static final int[] PACK_COINS = { 100000, 260000, 550000, 1250000, 3500000, 8500000 };
	static final int[] PACK_VIP = { 20, 50, 100, 200, 500, 1000 };
	/** Special offers 1, 2 and 3 as LimitPanel shows them: SKU, coins, VIP points. */
	static final String[] DEAL_SKU = { "special_7", "special_8", "special_6" };
	static final int[] DEAL_COINS = { 600000, 1600000, 100000 };
	static final int[] DEAL_VIP = { 40, 80, 10 };
	/** Gift packs gift_9..gift_12 as GiftBuyPanel offers them: one gift of that id, VIP points. */
	static final int[] GIFT_VIP = { 10, 150, 500, 1000 };
	static final long DAY = 86400;
	/** The app's VIP table (data2/vip.csv): points needed and purchase rate per level. */
	static final int[] VIP_NEED;
	static final float[] VIP_RATE;

	static {
		List<String> rows;
		try {
			rows = Files.readAllLines(Paths.get("src/main/assets/data2/vip.csv"), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		VIP_NEED = new int[rows.size() - 2];
		VIP_RATE = new float[VIP_NEED.length];
		for (int i = 0; i < VIP_NEED.length; i++) {
			String[] f = rows.get(i + 2).split(",");
			VIP_NEED[i] = Integer.parseInt(f[3]);
			VIP_RATE[i] = Float.parseFloat(f[4]);
		}
	}

	private ShopMethods() {
	}

	static void register(GameServer server) {
		server.on("buy2", ShopMethods::buy2);
	}

	/**
	 * A paid purchase: its pack is credited unless its token was credited before; the profile goes back, and
	 * the gifts after a gift pack. The paid wheel ("wheel", DailySpinView3) spins here instead (LobbyMethods.paidspin).
	 */
	static Dict buy2(GameServer server, JsonValue request) {
		Player player = server.player(request);
		String token = request.getString("token", "");
		String sku = request.getString("sku", "");
		if (!player.purchases.contains(token)) {
			if (sku.equals("wheel")) {
				player.purchases.add(token);
				return LobbyMethods.paidspin(server, player);
			}
			credit(player, sku);
			player.purchases.add(token);
		}
		Dict reply = GameServer.success().with("updateinfo", new Dict().with("coin", player.coin).with("vip", player.vip)
				.with("vippoint", player.vippoint).with("dealtype", player.dealtype).with("temai", player.temai));
		if (sku.startsWith("gift_"))
			reply.with("updategifts", FriendMethods.gifts(server, player).get("updategifts"));
		return reply;
	}

	static void credit(Player player, String sku) {
		for (int i = 0; i < PACK_COINS.length; i++) {
			if (sku.equals("coin_" + (i + 1))) {
				// As ShopItem2 shows it: doubled while the sale (temai) runs, times the VIP level's rate.
				int base = player.temai ? PACK_COINS[i] * 2 : PACK_COINS[i];
				add(player, (int)(base * VIP_RATE[player.vip]), PACK_VIP[i]);
				return;
			}
		}
		for (int i = 0; i < DEAL_SKU.length; i++) {
			if (sku.equals(DEAL_SKU[i])) {
				add(player, DEAL_COINS[i], DEAL_VIP[i]);
				player.dealtype = 0;
				return;
			}
		}
		for (int i = 0; i < GIFT_VIP.length; i++) {
			if (sku.equals("gift_" + (i + 9))) {
				player.gifts[i + 9]++;
				add(player, 0, GIFT_VIP[i]);
				return;
			}
		}
		throw new GameServer.Fail("unknown sku " + sku);
	}

	/** Coins and VIP points; the VIP level the points reach; a first purchase ends the sale. */
	static void add(Player player, long coins, int points) {
		player.coin += coins;
		player.vippoint += points;
		while (player.vip + 1 < VIP_NEED.length && player.vippoint >= VIP_NEED[player.vip + 1])
			player.vip++;
		player.temai = false;
	}

	/**
	 * The special offer at an entry (epoch seconds), in the client's stages (DataUser.updateEndtime): a
	 * player's first entry starts offer 1, it turns to 2 after two days, to 3 after one more, and 3 ends
	 * with its day. One bought or ended does not come back.
	 */
	static void deal(Player player, long now) {
		if (player.dealtype == 0 && player.dealstarttime == 0) {
			player.dealtype = 1;
			player.dealstarttime = now;
		}
		if (player.dealtype == 1 && now >= player.dealstarttime + 2 * DAY) {
			player.dealstarttime += 2 * DAY;
			player.dealtype = 2;
		}
		if (player.dealtype == 2 && now >= player.dealstarttime + DAY) {
			player.dealstarttime += DAY;
			player.dealtype = 3;
		}
		if (player.dealtype == 3 && now / DAY > player.dealstarttime / DAY)
			player.dealtype = 0;
	}
}
