/*
 * Holds the player's profile as a singleton that `init()` builds and `getInstance()` returns. The
 * constructor reads a few stored values through Data's getters under "SG3-User" and parses three
 * CSV assets into level, bet and VIP tables. Server dictionaries then flow in through `initdata`
 * (full load with fixed defaults) or `updateInfo`/`updateInfo2` (partial updates that keep current
 * values as defaults). Each of these recomputes the level-capped table lookups and sends flurry
 * events on level, VIP and first-payment changes. Deal fields move through stages 1, 2 and 3 via
 * `updateEndtime` and `updateDealType`, and `initdata` needs `DataClubDaily.instance` to exist
 * first.
 */
package com.qs.slot.data;

import com.badlogic.gdx.Gdx;
import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;
import com.qs.slot.SG;
import com.qs.slot.datanet.DataClubDaily;
import com.qs.slot.download.Download;
import com.qs.slot2.historydata.HistoryData;

public class DataUser extends Data {

	static public DataUser instance;

	static public void init() {
		instance = new DataUser();
	}

	static public DataUser getInstance() {
		return instance;
	}

	public boolean temai = true;
	public String uuid;

	public int firstspin;
	public boolean rate;
	public int coinbonus;

	public DataUser() {
		super("SG3-User");
		uuid = getString("UUID", "");
		firstspin = getInteger("firstspin", 0);
		rate = getBoolean("rate", false);
		coinbonus = getInteger("coinbonus", 0);

		// Line endings are normalized before splitting; split drops trailing empty strings, so a
		// final newline adds no row. Row 0 is a header and column 0 of each row is skipped.
		String[] tar = Gdx.files.internal("data2/level.csv").readString().replace("\r\n", "\n").replace("\r", "\n")
				.split("\n");
		// Rows 1..n fill indexes 1..lvnum, so index 0 of every level table stays 0; a file of 101
		// lines gives lvnum 100 and arrays of length 101.
		lvnum = tar.length - 1;
		unlock = new int[lvnum + 1];
		exptonext = new int[lvnum + 1];
		reward = new int[lvnum + 1];
		maxbet = new int[lvnum + 1];
		lobbyreward = new int[lvnum + 1];
		for (int i = 1; i < tar.length; i++) {
			String[] t2 = tar[i].split(",");
			unlock[i] = Integer.parseInt(t2[1]);
			exptonext[i] = Integer.parseInt(t2[2]);
			reward[i] = Integer.parseInt(t2[3]);
			maxbet[i] = Integer.parseInt(t2[4]);
			lobbyreward[i] = Integer.parseInt(t2[5]);
		}

		// betlevel is zero-based: betlevel[i] comes from column 1 of row i+1.
		tar = Gdx.files.internal("data2/bet.csv").readString().replace("\r\n", "\n").replace("\r", "\n").split("\n");
		betlevel = new int[tar.length - 1];
		for (int i = 0; i < betlevel.length; i++) {
			String[] t2 = tar[i + 1].split(",");
			betlevel[i] = Integer.parseInt(t2[1]);
		}

		tar = Gdx.files.internal("data2/vip.csv").readString().replace("\r\n", "\n").replace("\r", "\n").split("\n");
		// The first two rows are headers, so a file of 12 lines gives 10 VIP tiers.
		vipnum = tar.length - 2;

		option = new String[12];
		info = new String[12];
		// Row 0 holds 12 option labels and row 1 their descriptions, both in columns 3 to 14.
		String[] f = tar[0].split(",");
		for (int i = 0; i < option.length; i++)
			option[i] = f[i + 3];
		f = tar[1].split(",");
		for (int i = 0; i < option.length; i++)
			info[i] = f[i + 3];

		vipcolor = new String[vipnum];
		vipname = new String[vipnum];
		vipneed = new int[vipnum];
		vippurchase = new float[vipnum];
		vipdaily = new float[vipnum];
		viplobby = new float[vipnum];
		vipfriend = new int[vipnum];
		vipsendgift = new int[vipnum];
		vipcollect = new boolean[vipnum];
		vipchannel = new boolean[vipnum];
		viphigh = new boolean[vipnum];
		vipgift1 = new boolean[vipnum];
		vipbroad = new boolean[vipnum];
		vipgift2 = new boolean[vipnum];

		// Tier i reads row i+2, columns 1 to 14.
		for (int i = 0; i < vipnum; i++) {
			String[] s = tar[i + 2].split(",");
			vipcolor[i] = s[1];
			vipname[i] = s[2];
			vipneed[i] = Integer.parseInt(s[3]);
			vippurchase[i] = Float.parseFloat(s[4]);
			vipdaily[i] = Float.parseFloat(s[5]);
			viplobby[i] = Float.parseFloat(s[6]);
			vipfriend[i] = Integer.parseInt(s[7]);
			vipsendgift[i] = Integer.parseInt(s[8]);
			vipcollect[i] = Boolean.parseBoolean(s[9]);
			vipchannel[i] = Boolean.parseBoolean(s[10]);
			viphigh[i] = Boolean.parseBoolean(s[11]);
			vipgift1[i] = Boolean.parseBoolean(s[12]);
			vipbroad[i] = Boolean.parseBoolean(s[13]);
			vipgift2[i] = Boolean.parseBoolean(s[14]);
		}

	}

	/**
	 * Only writes when the id changes; a new id also resets "tutorial" to 0 before flushing.
	 */
	public void store(String uuid) {
		if (!(this.uuid.equals(uuid))) {
			this.uuid = uuid;
			putString("UUID", uuid);
			putInteger("tutorial", 0);
			flush();
		}
	}

	public void changeHead2(int headid) {
		this.headid = headid;
	}

	public long coin;
	public int headid;
	public int level;
	public int levelen;
	public int exp;
	public int etnen;
	public int unlocken;
	public int maxbeten;
	public boolean facebook;

	public long dealstarttime;
	public int dealtype;
	public long dealEndTime;
	public long lastshowspecialtime;
	public int[] exptonext, unlock, reward, maxbet, lobbyreward;
	public int vip;
	public int vippoint;
	public int hasnewmail;
	public int friendget;
	public PythonDict leaderinfo;
	public int netcoinget;
	public long netnextcointime;
	public int dailyspin;

	public int lvnum;
	public int[] betlevel;
	public final int vipnum;
	public String[] option, info;
	public String[] vipcolor;
	public String[] vipname;
	public int[] vipneed;
	public float[] vippurchase, vipdaily, viplobby;
	public int[] vipfriend, vipsendgift;
	public boolean[] vipcollect, vipchannel, viphigh, vipgift1, vipbroad, vipgift2;

	public void initdata(PythonDict dict) {
		coin = PythonDictMapper.getLong(dict, "coin", 0);
		level = PythonDictMapper.getInteger(dict, "lv", 1);
		exp = PythonDictMapper.getInteger(dict, "exp", 0);
		// The table index is capped at lvnum so levels past the table reuse the last row; level 0
		// reads the unfilled row 0, whose values are all 0.
		levelen = level;
		if (levelen > lvnum)
			levelen = lvnum;
		unlocken = unlock[levelen];
		etnen = exptonext[levelen];
		maxbeten = maxbet[levelen];
		vip = PythonDictMapper.getInteger(dict, "vip", 0);
		vippoint = PythonDictMapper.getInteger(dict, "vippoint", 0);
		headid = PythonDictMapper.getInteger(dict, "headid", 1);
		facebook = PythonDictMapper.getBoolean(dict, "facebook", false);
		dealstarttime = PythonDictMapper.getLong(dict, "dealstarttime", 0);
		dealtype = PythonDictMapper.getInteger(dict, "dealtype", 1);
		hasnewmail = PythonDictMapper.getInteger(dict, "hasnewmail", 0);
		friendget = PythonDictMapper.getInteger(dict, "friendget", 0);
		// Slot 8 of the club daily arrays is set here, before `updateDaily` processes the same
		// dict.
		DataClubDaily.instance.dailyget[8] = PythonDictMapper.getInteger(dict, "dailyget8", 0);
		DataClubDaily.instance.daily[8] = PythonDictMapper.getInteger(dict, "daily8", 0);

		// leaderinfo is replaced only when the key is present, otherwise it keeps its previous
		// value.
		if (dict.containsKey("leader"))
			leaderinfo = (PythonDict) dict.get("leader");

		netcoinget = PythonDictMapper.getInteger(dict, "coinget", 0);
		netnextcointime = PythonDictMapper.getLong(dict, "nextcointime", 0);
		dailyspin = PythonDictMapper.getInteger(dict, "dailyspin", 0);
		temai = PythonDictMapper.getBoolean(dict, "temai", true);

		DataClubDaily.instance.updateDaily(dict);
	}

	public void updateInfo(PythonDict dict) {
		coin = PythonDictMapper.getLong(dict, "coin", coin);
		int ln = level;
		level = PythonDictMapper.getInteger(dict, "lv", level);
		// The paid/unpaid tag uses vippoint as it was before this call, since vippoint is read
		// later; a dict that raises both level and vippoint logs the level as unpaid.
		if (level > ln) {
			if (vippoint > 0)
				SG.getSG().platformRelate.doodleRelate.flurry("level", "level_paid", level + "");
			else
				SG.getSG().platformRelate.doodleRelate.flurry("level", "level_unpaid", level + "");
			// Example: reaching level 7 gives (7+5)/3 = 4, so autoDownload(4) runs unless
			// `SG.getSG().bad` is set.
			int n = (level + 5) / 3;

			if (!SG.getSG().bad)
				Download.autoDownload(n);
		}
		exp = PythonDictMapper.getInteger(dict, "exp", exp);
		dealtype = PythonDictMapper.getInteger(dict, "dealtype", dealtype);
		levelen = level;
		if (levelen > lvnum)
			levelen = lvnum;
		unlocken = unlock[levelen];
		etnen = exptonext[levelen];
		maxbeten = maxbet[levelen];
		int vip2 = vip;
		vip = PythonDictMapper.getInteger(dict, "vip", vip);
		if (vip > vip2)
			SG.getSG().platformRelate.doodleRelate.flurry("VIP", "VIP_level", vip + "");
		int vippoint2 = vippoint;
		vippoint = PythonDictMapper.getInteger(dict, "vippoint", vippoint);
		// Fires only when vippoint goes from zero or less to positive.
		if (vippoint > 0 && vippoint2 <= 0) {
			SG.getSG().platformRelate.doodleRelate.flurry("level", "leve_firstpaid", level + "");
		}

		if (dict.containsKey("leader"))
			leaderinfo = (PythonDict) dict.get("leader");

		netcoinget = PythonDictMapper.getInteger(dict, "coinget", netcoinget);
		netnextcointime = PythonDictMapper.getLong(dict, "nextcointime", netnextcointime);
		dailyspin = PythonDictMapper.getInteger(dict, "dailyspin", dailyspin);
		temai = PythonDictMapper.getBoolean(dict, "temai", temai);
	}

	/**
	 * Same level and VIP handling as `updateInfo`, but coin goes to `HistoryData.data.tempcoin`.
	 * dealtype, leader, net coin, dailyspin and temai are not read here.
	 */
	public void updateInfo2(PythonDict dic) {
		HistoryData.data.tempcoin = PythonDictMapper.getLong(dic, "coin", coin);
		int ln = level;
		level = PythonDictMapper.getInteger(dic, "lv", level);
		if (level > ln) {
			if (vippoint > 0)
				SG.getSG().platformRelate.doodleRelate.flurry("level", "level_paid", level + "");
			else
				SG.getSG().platformRelate.doodleRelate.flurry("level", "level_unpaid", level + "");
			int n = (level + 5) / 3;

			if (!SG.getSG().bad)
				Download.autoDownload(n);
		}
		exp = PythonDictMapper.getInteger(dic, "exp", exp);
		levelen = level;
		if (levelen > lvnum)
			levelen = lvnum;
		unlocken = unlock[levelen];
		etnen = exptonext[levelen];
		maxbeten = maxbet[levelen];
		int vip2 = vip;
		vip = PythonDictMapper.getInteger(dic, "vip", vip);
		if (vip > vip2)
			SG.getSG().platformRelate.doodleRelate.flurry("VIP", "VIP_level", vip + "");
		int vippoint2 = vippoint;
		vippoint = PythonDictMapper.getInteger(dic, "vippoint", vippoint);
		if (vippoint > 0 && vippoint2 <= 0) {
			SG.getSG().platformRelate.doodleRelate.flurry("level", "leve_firstpaid", level + "");
		}
	}

	public boolean hasSpecial() {
		if (dealtype <= 0)
			return false;

		return true;
	}

	/**
	 * Times are in seconds. Stage 1 lasts two days and stage 2 one day; the ifs fall through, so
	 * one call can expire several stages. Example: start 0, systime 300000 gives stage 1 end
	 * 172800 (expired) and stage 2 end 259200 (expired). Stage 3 then ends at
	 * (300000/86400+1)*86400 = 345600, the next day boundary. Any other dealtype leaves
	 * dealEndTime at 0.
	 */
	public void updateEndtime(long systime) {
		dealEndTime = 0;
		if (dealtype == 1) {
			dealEndTime = dealstarttime + 2 * 24 * 3600L;
			if (dealEndTime < systime) {
				dealstarttime += 2 * 24 * 3600L;
				dealtype = 2;
			}
		}
		if (dealtype == 2) {
			dealEndTime = dealstarttime + 24 * 3600L;
			if (dealEndTime < systime) {
				dealstarttime += 24 * 3600L;
				dealtype = 3;
			}
		}
		if (dealtype == 3) {
			dealEndTime = (systime / 24 / 3600 + 1) * 24 * 3600;
		}
	}

	/**
	 * Advances the deal at once and restarts its clock at the current system time plus
	 * `DataTemp.instance.timemod`. From stage 3 or any other value it clears the deal and returns
	 * false.
	 */
	public boolean updateDealType() {
		if (dealtype == 1) {
			long t = SG.getSG().platformRelate.doodleRelate.getSystime() + DataTemp.instance.timemod;
			dealtype = 2;
			dealstarttime = t;
			return true;
		}
		if (dealtype == 2) {
			long t = SG.getSG().platformRelate.doodleRelate.getSystime() + DataTemp.instance.timemod;
			dealtype = 3;
			dealstarttime = t;
			return true;
		}
		dealtype = 0;
		return false;
	}

	public void updateRate(boolean rate) {
		this.rate = rate;
		putBoolean("rate", rate);
		flush();
	}

	/**
	 * Works in milliseconds, unlike the deal times: true once more than 600000 ms have passed
	 * since lastshowspecialtime, which starts at 0.
	 */
	public boolean shouldshowSpecial() {
		return lastshowspecialtime + 10 * 60 * 1000 < System.currentTimeMillis();
	}

	public void bonusGet() {
		coinbonus = 1;
		putInteger("coinbonus", 1);
		flush();
	}
}
