// Stand-in for the Doodle SDK's (Play billing's) Purchase: a paid purchase. The stand-in SDK makes none.
package com.doodlemobile.gamecenter.billing.util;

public class Purchase {
	private final String sku;
	private final String token;
	private final String packageName;
	private final String developerPayload;

	public Purchase(String sku, String token, String packageName, String developerPayload) {
		this.sku = sku;
		this.token = token;
		this.packageName = packageName;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getToken() {
		return token;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	@Override
	public String toString() {
		return "Purchase " + sku + " " + token;
	}
}
