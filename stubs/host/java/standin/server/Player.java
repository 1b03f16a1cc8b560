// Stand-in for the game's server: one player's state (public fields, saved as they are by
// libGDX's Json in the players file).
package standin.server;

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

	/** An entry on that day (epoch days): a day after the last one lengthens the run, a gap restarts it. */
	void visit(long day) {
		if (day == lastday + 1)
			contidays = Math.min(contidays + 1, 7);
		else if (day != lastday)
			contidays = 1;
		lastday = day;
	}

	/** The profile that enter and create send, as DataUser.initdata reads it. */
	public Dict enterinfo() {
		return new Dict().with("id", id).with("coin", coin).with("lv", lv).with("exp", exp).with("vip", vip)
				.with("vippoint", vippoint).with("headid", headid).with("dealtype", dealtype)
				.with("dealstarttime", dealstarttime).with("temai", temai).with("coinget", coinget)
				.with("nextcointime", nextcointime).with("dailyspin", dailyspin);
	}
}
