/*
 * Keeps the screen awake on Android through one full wake lock created at construction; screenon2
 * acquires it, screenoff2 releases it, and screenon and screenoff have empty bodies.
 */
package com.qs.utils.platform;

import android.os.PowerManager;

import com.ixdalin.slots.MainActivity;

public class AndScreen implements ScreenRelate {
	MainActivity mainActivity;

	public AndScreen(MainActivity mainActivity)
	{
		this.mainActivity = mainActivity;
		powerManager = (PowerManager) mainActivity.getSystemService(mainActivity.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
		// With reference counting off, a single release ends the lock however many times acquire
		// ran before it.
		wakeLock.setReferenceCounted(false);
	}
	/**
	 * Field initializers run before the constructor body, so these null defaults do not undo the
	 * assignments made there.
	 */
	private PowerManager powerManager=null;
	private PowerManager.WakeLock wakeLock=null;

	@Override
	public void screenoff() {
	

	}

	@Override
	public void screenon() {
	
		
	}
	@Override
	public void screenon2() {
		wakeLock.acquire();
		
	}
	@Override
	public void screenoff2() {
		wakeLock.release();
		
	}

}
