/*
 * Asset paths for each sound effect and music track, kept as constant strings so callers can pass
 * them to SoundPlayer, whose methods look them up in the shared asset manager. Paths under
 * "sound/" are used as short effects or looping sounds, and paths under "music/" as background
 * tracks. Every file named here must be loaded into the manager before it is played.
 */
package com.qs.slot.music;

public class SoundData {
	
	public static final String button = "sound/s_button.ogg";
	
	public static final String spin = "sound/s_spin.ogg";
	public static final String spinning = "sound/s_spinning.ogg";
	
	public static final String win1 = "sound/b_win1.ogg";
	public static final String win2 = "sound/b_win2.ogg";
	public static final String win3 = "sound/b_win3.ogg";
	
	/**
	 * Big-win tracks sit in the music folder, unlike the win effects above, so they can be played
	 * through the music channel.
	 */
	public static final String bigwin1 = "music/b_bigwin.ogg";
	public static final String bigwin2 = "music/b_bigwin2.ogg";
	
	public static final String coin = "sound/s_coin.ogg";
	public static final String coinnumber = "sound/s_coinnumber.ogg";
	
	public static final String mainmenu = "music/b_mainmenu.ogg";
	
	public static final String betminus = "sound/s_betminus.ogg";
	public static final String betplus = "sound/s_betplus.ogg";
	
	public static final String betminus2 = "sound/s_betminus2.ogg";
	public static final String betplus2 = "sound/s_betplus2.ogg";
	
	public static final String wheel = "sound/s_wheel.ogg";
	public static final String wheel2 = "sound/s_wheel2.ogg";
	public static final String wheel3 = "sound/s_wheel3.ogg";
	public static final String wheel4 = "sound/s_wheel4.ogg";
	
	public static final String levelup = "sound/b_levelup.ogg";
	
	public static final String buywrong = "sound/buy_wrong.ogg";
	public static final String coinnumber2 = "sound/s_coinnumber2.ogg";
	
	public static final String stop = "sound/s_stop.ogg";
}
