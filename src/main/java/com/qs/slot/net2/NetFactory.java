package com.qs.slot.net2;

import com.badlogic.gdx.Net;

/**
 * The route to the game server. uselowsite sends requests to the regional site, uselownet makes
 * createImpl give the low-network client; LoadingScreen1EnterGame and the retry after a timeout
 * set both.
 */
public class NetFactory {
	public static boolean uselownet = false;
	public static boolean uselowsite = false;

	static final String MAIN_URL = "https://slot.example/test/slot_main";
	static final String LOW_URL = "https://slot-regional.example/test/slot_main";

	public static Net2 createImpl(int maxThreads) {
		return uselownet ? new NetJavaImpl3(maxThreads) : new NetJavaImpl2(maxThreads);
	}

	/**
	 * Points the request at the main or, once uselowsite is set, the regional site, with the
	 * timeout in ms for that site: the first for the main site, the second for the regional one.
	 */
	public static void setUrl(Net.HttpRequest request, int mainTimeOut, int lowTimeOut) {
		request.setUrl(uselowsite ? LOW_URL : MAIN_URL);
		request.setTimeOut(uselowsite ? lowTimeOut : mainTimeOut);
	}
}
