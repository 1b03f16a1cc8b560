package com.qs.slot.net2;

import com.badlogic.gdx.Net;

/** Sends a request and reports to the listener on a worker thread. */
public interface Net2 {
	void sendHttpRequest(Net.HttpRequest request, Net.HttpResponseListener listener);
}
