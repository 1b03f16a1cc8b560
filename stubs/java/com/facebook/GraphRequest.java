// Stand-in for the Facebook SDK's GraphRequest: "me" and "me/friends" answer for the stand-in user of the settings
// slots.facebook.name and slots.facebook.friends ("id:name,id:name"); any other request, or no token, gets an error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final AccessToken accessToken;
	private final String graphPath;
	private final Callback callback;
	private Bundle parameters;

	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				callback.onCompleted(response.getJSONObject(), response);
			}
		});
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	/** Answers on the main thread, as the SDK's request task does. */
	public void executeAsync() {
		final GraphResponse response = new GraphResponse(answer());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) callback.onCompleted(response);
			}
		});
	}

	private JSONObject answer() {
		if (accessToken == null) return null;
		String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
		String fields = parameters == null ? null : parameters.getString("fields");
		try {
			if (path.equals("me")) {
				JSONObject me = new JSONObject().put("id", accessToken.getUserId());
				// The user's name needs no extra permission; "link" would need user_link, which is not granted.
				if (fields == null || fields.contains("name")) me.put("name", System.getProperty("slots.facebook.name", "Test User"));
				return me;
			}
			if (path.equals("me/friends")) {
				JSONArray data = new JSONArray();
				for (String friend : System.getProperty("slots.facebook.friends", "").split(",")) {
					int colon = friend.indexOf(':');
					if (colon > 0) data.put(new JSONObject().put("id", friend.substring(0, colon)).put("name", friend.substring(colon + 1)));
				}
				return new JSONObject().put("data", data);
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return null;
	}
}
