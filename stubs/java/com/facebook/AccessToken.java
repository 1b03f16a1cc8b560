// Stand-in for the Facebook SDK's AccessToken: the token a login grants, and the current one (kept in memory).
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
	public static final String EXPIRES_IN_KEY = "expires_in";

	private static AccessToken current;

	private final String token;
	private final String applicationId;
	private final String userId;
	private final Set<String> permissions;
	private final Date expires;

	public AccessToken(String token, String applicationId, String userId, Collection<String> permissions, Date expires) {
		this.token = token;
		this.applicationId = applicationId;
		this.userId = userId;
		this.permissions = Collections.unmodifiableSet(new HashSet<String>(permissions));
		this.expires = expires;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	/** Makes the token current (null: logged out) and tells the tracking AccessTokenTrackers. */
	public static void setCurrentAccessToken(AccessToken token) {
		AccessToken old = current;
		current = token;
		AccessTokenTracker.changed(old, token);
	}

	public boolean isExpired() {
		return new Date().after(expires);
	}

	public Set<String> getPermissions() {
		return permissions;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}

	public Date getExpires() {
		return expires;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public int describeContents() {
		return 0;
	}
}
