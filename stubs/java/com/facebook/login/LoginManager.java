// Stand-in for the Facebook SDK's LoginManager: every login succeeds as the stand-in user of the settings
// slots.facebook.id and slots.facebook.name, granting the permissions asked for.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.UUID;

public class LoginManager {
	private static final int REQUEST_CODE = 64206;
	private static final LoginManager instance = new LoginManager();

	public static LoginManager getInstance() {
		return instance;
	}

	/** On the login screen's result the token and profile become current (trackers hear of it), then the callback. */
	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
			@Override
			public void onActivityResult(int resultCode, Intent data) {
				if (resultCode != Activity.RESULT_OK) {
					callback.onCancel();
					return;
				}
				String id = data.getStringExtra("id");
				AccessToken token = new AccessToken(data.getStringExtra("token"), FacebookSdk.getApplicationId(), id,
						data.getStringArrayListExtra("permissions"), new Date(data.getLongExtra("expires", 0)));
				AccessToken.setCurrentAccessToken(token);
				Profile.setCurrentProfile(new Profile(id, data.getStringExtra("name")));
				callback.onSuccess(new LoginResult(token));
			}
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions);
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions);
	}

	/** Plays the login screen: the user signs in and grants what was asked, on top of what the current token holds. */
	private void logIn(Activity activity, Collection<String> permissions) {
		ArrayList<String> granted = new ArrayList<String>(permissions);
		AccessToken current = AccessToken.getCurrentAccessToken();
		if (current != null) granted.addAll(current.getPermissions());
		Intent data = new Intent()
				.putExtra("id", System.getProperty("slots.facebook.id", "1000001"))
				.putExtra("name", System.getProperty("slots.facebook.name", "Test User"))
				.putExtra("token", UUID.randomUUID().toString())
				.putStringArrayListExtra("permissions", granted)
				.putExtra("expires", System.currentTimeMillis() + 60L * 24 * 3600 * 1000);
		CallbackManager.returnResult(activity, REQUEST_CODE, Activity.RESULT_OK, data);
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
		Profile.setCurrentProfile(null);
	}
}
