// Stand-in for the game's server: one player's state (public fields, saved as they are by
// libGDX's Json in the players file).
package standin.server;

import java.util.ArrayList;

public final class Player {
	public String id;
	public String username;
	public String gender = "MALE";
	public int headid = 1;
	public long coin;
	public int lv = 1;
	public int exp;
	public int vip;
	public int vippoint;
	/** Special offer: 0 none, 1..3 the offer; its start in epoch seconds. */
	public int dealtype;
	public long dealstarttime;
	public boolean temai = true;
	/** Lobby bonuses collected, and when the next is ready (epoch seconds). */
	public int coinget;
	public long nextcointime;
	/** Above 0: the lobby opens the daily wheel. */
	public int dailyspin;
	/** Days in a row with an entry (1..7), and the day (epoch days) of the last entry. */
	public int contidays;
	public long lastday;
	/** Friendships (FriendMethods); free coins collected in all; gifts held (1..12), sent on the day giftday. */
	public ArrayList<Friend> friends = new ArrayList<Friend>();
	public int thumbs;
	public int[] gifts = new int[13];
	public int giftsent;
	public long giftday;
	/** The player's mails, oldest first (gifts from friends). */
	public ArrayList<Mail> mails = new ArrayList<Mail>();
	/** The Facebook id linked to this player, or null. */
	public String facebookid;
	/** The profile's texts (ProfileMethods), and the messages sent through "contact us". */
	public int userage = 20;
	public String location = "unknown", userinfo = "Play and Win !!!";
	public ArrayList<Contact> contacts = new ArrayList<Contact>();
	/** The profile's play statistics (ProfileMethods.spun): spins, spins that paid, coins won, the largest win. */
	public int totalspin, spinwon;
	public long totalwin, largewin;
	/** Theme 1's bonus game (FeatureMethods): picks left, the last one the hand (0: none open); its line bet; coins opened. */
	public int mini1picks;
	public long mini1bet, mini1coin;
	/** Theme 2's jackpots, and theme 4's eyes (20 win its pot) and pot. */
	public long minor2 = FeatureMethods.MINOR2, major2 = FeatureMethods.MAJOR2, grand2 = FeatureMethods.GRAND2;
	public int eyes4;
	public long pot4 = FeatureMethods.POT4;
	/** Themes 6 and 8 (LateThemeMethods): the treasure hunt's picks left, line bet, coins opened; the pig race's rounds left, line bet, multiplier, units won; theme 8's pots. */
	public int mini6picks;
	public long mini6bet, mini6coin;
	public int mini8rounds, mini8multi;
	public long mini8bet, mini8won;
	public long[] pots8 = LateThemeMethods.POTS8.clone();
	/** Tokens of the purchases credited (ShopMethods.buy2): each is credited once. */
	public ArrayList<String> purchases = new ArrayList<String>();
	/** Daily tasks (TaskMethods) and the weekly leaderboards' season (RankMethods). */
	public TaskMethods.Tasks tasks = new TaskMethods.Tasks();
	public RankMethods.Season season = new RankMethods.Season();

	/** This player's side of a friendship with id: REQUEST (id asked), WAIT (asked id) or FRIEND. */
	public static final class Friend {
		public String id;
		public String type;
		/** Days (epoch days) this player last sent free coins to the friend and last collected theirs. */
		public long sentday = -1, gotday = -1;
		/** The friend's free coins wait to be collected. */
		public boolean waiting;

		public Friend() {
		}

		Friend(String id, String type) {
			this.id = id;
			this.type = type;
		}
	}

	/** A mail: its type ("gift"), the sender's name and head, the gift or coins it brings, its time (epoch ms, its id), opened. */
	public static final class Mail {
		public String type;
		public String from;
		public int headid;
		public int giftid;
		public long amount;
		public long time;
		public boolean opened;
		/** Other kinds (MailMethods): reward and vip rewardtype, reward rewardlevel and rank, invite clubname; listed by the inbox. */
		public int rewardtype, rewardlevel, rank;
		public String clubname;
		public boolean seen;
	}

	/** A message to the game's support: the reply address, the text, when (epoch seconds). */
	public static final class Contact {
		public String email;
		public String info;
		public long time;
	}

	/** This player's side of the friendship with id, or null. */
	public Friend friend(String id) {
		for (Friend f : friends)
			if (f.id.equals(id))
				return f;
		return null;
	}

	/** An entry on that day (epoch days): a day after the last one lengthens the run, a gap restarts it; a new day's spin of the daily wheel waits (LobbyMethods), so do the VIP gift sets by mail (MailMethods). */
	void visit(long day) {
		if (day != lastday)
			dailyspin = 1;
		if (day != lastday)
			MailMethods.daily(this, day);
		if (day == lastday + 1)
			contidays = Math.min(contidays + 1, 7);
		else if (day != lastday)
			contidays = 1;
		lastday = day;
	}

	/** The profile that enter and create send, as DataUser.initdata reads it (name and gender: FacebookChoosePanel's cards). */
	public Dict enterinfo() {
		Dict info = new Dict().with("id", id).with("coin", coin).with("lv", lv).with("exp", exp).with("vip", vip)
				.with("vippoint", vippoint).with("headid", headid).with("dealtype", dealtype)
				.with("dealstarttime", dealstarttime).with("temai", temai).with("coinget", coinget)
				.with("nextcointime", nextcointime).with("dailyspin", dailyspin).with("facebook", facebookid != null)
				.with("friendget", friendget()).with("hasnewmail", MailMethods.unseen(this))
				.with("username", username).with("gender", gender);
		info.putAll(TaskMethods.counters(this));
		return info.with("leader", RankMethods.leader(this));
	}

	/** Friend requests and friends' free coins waiting: above 0 the lobby marks the friends button. */
	int friendget() {
		int n = 0;
		for (Friend f : friends)
			if (f.type.equals("REQUEST") || f.waiting)
				n++;
		return n;
	}
}
