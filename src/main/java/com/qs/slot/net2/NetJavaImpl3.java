package com.qs.slot.net2;

/**
 * The low-network client (NetFactory.uselownet), used together with the regional route. The code
 * shows no way in which it sends differently, so it sends as NetJavaImpl2 does.
 */
public class NetJavaImpl3 extends NetJavaImpl2 {
	public NetJavaImpl3(int maxThreads) {
		super(maxThreads);
	}
}
