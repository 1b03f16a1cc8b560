// Stand-in for the Facebook SDK's Profile: the signed-in user's id and name, and the current profile.
package com.facebook;

public final class Profile {
	private static Profile current;

	private final String id;
	private final String name;

	public Profile(String id, String name) {
		this.id = id;
		this.name = name;
	}

	/** Makes the profile current (null: logged out) and tells the tracking ProfileTrackers. */
	public static void setCurrentProfile(Profile profile) {
		Profile old = current;
		current = profile;
		ProfileTracker.changed(old, profile);
	}

	@Override
	public String toString() {
		return id + " " + name;
	}
}
