/*
 * Keeps the music, sound and notify toggles in the "SG3-Set" preferences; all three default to
 * true. Each change method flips its flag, stores and flushes it at once, applies it, and logs an
 * on or off event under "Setting" with the caller's subsection.
 */
package com.qs.slot.data;

import com.qs.slot.SG;
import com.qs.slot.music.SoundPlayer;

public class DataSetting extends Data {
	public static DataSetting instance;
	public boolean music;
	public boolean sound;
	public boolean notify;
	public DataSetting(){
		super("SG3-Set");
		this.music = getBoolean("Music", true);
		this.sound = getBoolean("Sound", true);
		this.notify = getBoolean("Notify", true);
	}
	
	public static void init() {
		instance = new DataSetting();
	}

	/**
	 * Pushes the new value to SoundPlayer after the flush, so the saved state and playback match
	 * even if logging fails.
	 */
	public void changeSound(String subsection) {
		this.sound = (!this.sound);
		putBoolean("Sound", this.sound);
		flush();
		SoundPlayer.instance.changesound(this.sound);
		if (this.sound)
			SG.getSG().platformRelate.doodleRelate.flurry("Setting", subsection, "sounds_on");
		else
			SG.getSG().platformRelate.doodleRelate.flurry("Setting", subsection, "sounds_off");
	}

	public void changeMusic(String subsection) {
		this.music = (!this.music);
		putBoolean("Music", this.music);
		flush();
		SoundPlayer.instance.changemusic(this.music);
		if (this.music)
			SG.getSG().platformRelate.doodleRelate.flurry("Setting", subsection, "music_on");
		else
			SG.getSG().platformRelate.doodleRelate.flurry("Setting", subsection, "music_off");
	}

	/**
	 * Turning notifications off cancels them here. Turning them on only logs the event; SG.dispose
	 * schedules notifications on exit from the saved flag.
	 */
	public void changeNotify(String subsection) {
		this.notify = (!this.notify);
		putBoolean("Notify", this.notify);
		flush();
		if (!this.notify) {
			SG.getSG().platformRelate.doodleRelate.cancelnotification();
		}

		if (this.notify)
			SG.getSG().platformRelate.doodleRelate.flurry("Setting", subsection, "notify_on");
		else
			SG.getSG().platformRelate.doodleRelate.flurry("Setting", subsection, "notify_off");
	}
}
