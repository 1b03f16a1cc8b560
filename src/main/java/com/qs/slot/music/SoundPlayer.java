/*
 * Plays audio on two looping channels and one-shot effects, each switched on or off by its own
 * flag. The background track (musicplaying) follows the music flag, while the second loop
 * (loop2mus) and the one-shot effects follow the sound flag. Callers first run init to build the
 * shared instance, and then choose tracks by asset path.
 */
package com.qs.slot.music;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.qs.utils.MyAssets;

public class SoundPlayer {

	public static SoundPlayer instance;
	boolean music;
	boolean sound;
	
	String musicplayingname;
	Music musicplaying;
	
	/**
	 * Second looping channel; its track is stored even while sound is off, so changesound(true) or
	 * resume can start it later.
	 */
	String loop2str;
	Music loop2mus;
	public void loop2(String name){
		// Asking again for the track already selected does nothing, so a playing loop is not
		// restarted; null or "" stops and clears the channel.
		if(name!=null&&name.equals(loop2str))return;
		if(loop2mus!=null)loop2mus.stop();
		this.loop2str = name;
		if(name==null||name.equals(""))loop2mus = null;
		else{
			// The asset must already be loaded, since AssetManager.get throws for an asset that is
			// not loaded.
			loop2mus = MyAssets.getManager().get(name);
			loop2mus.setVolume(1.0f);
			loop2mus.setLooping(true);
			if(!sound)return;
			loop2mus.play();
		}
	}
	
	public SoundPlayer(boolean music, boolean sound){
		this.music = music;
		this.sound = sound;
	}
	
	public void loopMuisc(String name){
		loopMuisc(name,MyAssets.getManager());
	}
	
	public void loopMuisc(String name,AssetManager assets) {
		// Same pattern as loop2: a repeated name is a no-op, and the name is stored before the
		// flag check so that re-enabling music can start it.
		if(name!=null&&name.equals(musicplayingname)) return;
		if(musicplaying!=null)musicplaying.stop();
		this.musicplayingname = name;
		if(name==null||name.equals(""))musicplaying = null;
		else{
			this.musicplaying = assets.get(name);
			musicplaying.setVolume(3.0f);
			musicplaying.setLooping(true);
			if(!music)return;
			musicplaying.play();
		}
	}

	public void playsound(String name){
		if(!sound)return;
		// Unlike the loop methods, an effect that is not loaded is skipped silently rather than
		// throwing.
		if(MyAssets.getManager().isLoaded(name))
			MyAssets.getManager().<Sound>get(name).play(1.0f);
	
	}
	
	public void playsound(Sound sound,float volume){
		if(!this.sound)return;
		sound.play(1.0f*volume);
	}
	
	public void changemusic(boolean on){
		music = on;
		if(music){
			if(musicplaying!=null)musicplaying.play();
		}else{
			if(musicplaying!=null)musicplaying.stop();
		}
	}
	
	public void changesound(boolean on){
		sound = on;
		if(sound){
			if(loop2mus!=null)loop2mus.play();
		}else{
			if(loop2mus!=null)loop2mus.stop();
		}
	}
	
	public static void init(boolean music, boolean sound){
		instance = new SoundPlayer(music, sound);
	}
	
	public void pause(){
		if(musicplaying!=null&&musicplaying.isPlaying())musicplaying.pause();
		if(loop2mus!=null&&loop2mus.isPlaying())loop2mus.pause();
	}
	
	public void resume(){
		// Restarts the tracks according to the current flags, not according to whether they were
		// playing before pause.
		if(music&&musicplaying!=null)musicplaying.play();
		if(sound&&loop2mus!=null)loop2mus.play();
	}
	
	public void stop(){
		if(musicplaying!=null&&musicplaying.isPlaying())musicplaying.stop();
		if(loop2mus!=null&&loop2mus.isPlaying())loop2mus.stop();
	}
	
	int k = 0;
}
