// Stand-in for the Facebook SDK's GraphResponse: the answer's JSON, or none for an error.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
	private final JSONObject json;

	GraphResponse(JSONObject json) {
		this.json = json;
	}

	public JSONObject getJSONObject() {
		return json;
	}

	@Override
	public String toString() {
		return json == null ? "{Response: error: no such data for this token}" : "{Response: " + json + "}";
	}
}
