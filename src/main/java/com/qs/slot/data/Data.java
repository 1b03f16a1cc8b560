/*
 * Base class for settings classes that keep their values in a named libGDX Preferences store. Each
 * getter returns the given default when the key is absent. Each put changes only the in-memory
 * preferences until flush writes them out, so subclasses call flush after their puts.
 */
package com.qs.slot.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public abstract class Data {
	private Preferences pref;

	public Data(String name){
		this.pref = Gdx.app.getPreferences(name);
	}

	protected int getInteger(String key, int defvalue) {
		return this.pref.getInteger(key, defvalue);
	}

	protected boolean getBoolean(String key, boolean defvalue) {
		return this.pref.getBoolean(key, defvalue);
	}

	protected long getLong(String key, long defvalue) {
		return this.pref.getLong(key, defvalue);
	}

	protected float getFloat(String key, float defvalue) {
		return this.pref.getFloat(key, defvalue);
	}

	protected String getString(String key, String defvalue) {
		return this.pref.getString(key, defvalue);
	}

	protected void putInteger(String key, int val) {
		this.pref.putInteger(key, val);
	}

	protected void putBoolean(String key, boolean val) {
		this.pref.putBoolean(key, val);
	}

	protected void putLong(String key, long val) {
		this.pref.putLong(key, val);
	}

	protected void putFloat(String key, float val) {
		this.pref.putFloat(key, val);
	}

	protected void putString(String key, String val) {
		this.pref.putString(key, val);
	}

	protected void flush() {
		this.pref.flush();
	}
}
