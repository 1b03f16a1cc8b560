/*
 * Runs NetJavaImpl2 against a local HttpServer on a free port. The listener pushes each outcome
 * (body text, throwable or "cancelled") onto a queue, which the tests poll with a timeout. The
 * /slow path blocks on a latch that @After releases, so a request to it can end only by a client
 * timeout. The static NetFactory flags are reset after each test because flagsChooseRouteAndClient
 * sets them.
 */
package com.qs.slot.net2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Net;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class NetJavaImpl2Test {
	private HttpServer server;
	/**
	 * Counted down once, in stop(); until then each /slow handler waits on it.
	 */
	private final CountDownLatch release = new CountDownLatch(1);
	private final LinkedBlockingQueue<Object> outcome = new LinkedBlockingQueue<Object>();

	private final Net.HttpResponseListener listener = new Net.HttpResponseListener() {
		@Override
		public void handleHttpResponse(Net.HttpResponse httpResponse) {
			outcome.add(httpResponse.getResultAsString());
		}

		@Override
		public void failed(Throwable t) {
			outcome.add(t);
		}

		@Override
		public void cancelled() {
			outcome.add("cancelled");
		}
	};

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which post() reads back through getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// /echo answers with the posted body; /slow answers only at the end of the test.
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) {
				try {
					InputStream in = exchange.getRequestBody();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					int b;
					// The whole request body is drained before answering, so the echoed reply
					// equals what was posted.
					while ((b = in.read()) != -1)
						body.write(b);
					if (exchange.getRequestURI().getPath().equals("/slow"))
						release.await();
					exchange.sendResponseHeaders(200, body.size());
					OutputStream out = exchange.getResponseBody();
					out.write(body.toByteArray());
					out.close();
				} catch (Exception e) {
				}
			}
		});
		server.start();
	}

	@After
	public void stop() {
		// Releasing the latch first frees any handler still waiting in /slow before the server
		// stops.
		release.countDown();
		server.stop(0);
		// These statics outlive the test, so resetting them keeps later tests on the default route
		// and client.
		NetFactory.uselowsite = false;
		NetFactory.uselownet = false;
	}

	private Net.HttpRequest post(String path) {
		Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.POST);
		request.setContent("{\"method\":\"enter\"}");
		request.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + path);
		return request;
	}

	@Test
	public void replyArrives() throws Exception {
		Net.HttpRequest request = post("/echo");
		request.setTimeOut(5000);
		new NetJavaImpl2(1).sendHttpRequest(request, listener);
		// poll returns null after ten seconds with no outcome, which then fails the equality.
		assertEquals("{\"method\":\"enter\"}", outcome.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void readTimeoutReachesFailed() throws Exception {
		Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.POST);
		// setUrl's timeout for the main site applies; the URL is then pointed at this machine.
		NetFactory.setUrl(request, 300, 5000);
		request.setUrl(post("/slow").getUrl());
		request.setContent("{}");
		new NetJavaImpl2(1).sendHttpRequest(request, listener);
		// With both flags off, the 300 ms timeout applies. The 4-second poll would miss a failure
		// timed by the 5000 value, so a SocketTimeoutException here comes from the 300 ms one.
		Object result = outcome.poll(4, TimeUnit.SECONDS);
		// The message is the outcome as text, so a failure shows a body string or null instead.
		assertTrue(String.valueOf(result), result instanceof SocketTimeoutException);
	}

	@Test
	public void flagsChooseRouteAndClient() {
		Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.POST);
		NetFactory.setUrl(request, 7500, 15000);
		// With both flags off, setUrl takes the main site and the first timeout. createImpl gives
		// exactly NetJavaImpl2, not a subclass.
		assertEquals("https://slot.example/test/slot_main", request.getUrl());
		assertEquals(7500, request.getTimeOut());
		assertTrue(NetFactory.createImpl(1).getClass() == NetJavaImpl2.class);
		NetFactory.uselowsite = true;
		NetFactory.uselownet = true;
		// With uselowsite set, the other site's URL and the second timeout (7500) are used.
		// uselownet switches createImpl to NetJavaImpl3.
		NetFactory.setUrl(request, 0, 7500);
		assertEquals("https://slot-regional.example/test/slot_main", request.getUrl());
		assertEquals(7500, request.getTimeOut());
		assertTrue(NetFactory.createImpl(1) instanceof NetJavaImpl3);
	}
}
