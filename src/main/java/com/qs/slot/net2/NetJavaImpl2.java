/*
 * Each request is queued on a pool of daemon threads. On its thread, send opens the connection,
 * writes the body, reads the whole reply into memory and wraps status, headers and bytes in a
 * Response. The listener then gets that Response, so the body can be read more than once after the
 * stream is closed.
 */
package com.qs.slot.net2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpStatus;

/**
 * Sends requests with HttpURLConnection on up to maxThreads worker threads, in order, and reports
 * on that thread: the reply to handleHttpResponse, or the exception itself to failed (also one
 * thrown by handleHttpResponse, as libGDX's NetJavaImpl does). The request's timeOut is
 * both the connect and the read timeout.
 */
public class NetJavaImpl2 implements Net2 {
	private final ThreadPoolExecutor executor;

	public NetJavaImpl2(int maxThreads) {
		// Core and maximum are both maxThreads and the queue is unbounded, so execute never
		// rejects a task; extra requests simply wait in the queue.
		executor = new ThreadPoolExecutor(maxThreads, maxThreads, 60, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread thread = Executors.defaultThreadFactory().newThread(r);
						thread.setName("NetThread");
						// Daemon threads do not keep the JVM running at exit because of pending
						// requests.
						thread.setDaemon(true);
						return thread;
					}
				});
		// With core timeout allowed, threads that stay idle for 60 seconds end, so an idle client
		// holds no threads.
		executor.allowCoreThreadTimeOut(true);
	}

	@Override
	public void sendHttpRequest(final Net.HttpRequest request, final Net.HttpResponseListener listener) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					listener.handleHttpResponse(send(request));
				} catch (Exception e) {
					listener.failed(e);
				}
			}
		});
	}

	private Response send(Net.HttpRequest request) throws Exception {
		// openConnection does not connect yet, so the method, timeouts and output flag must be set
		// before getOutputStream or getResponseCode opens the connection.
		HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		try {
			connection.setRequestMethod(request.getMethod());
			// For HttpURLConnection a timeout of 0 means waiting without limit.
			connection.setConnectTimeout(request.getTimeOut());
			connection.setReadTimeout(request.getTimeOut());
			String content = request.getContent();
			// A null content sends no body; any non-null content, even an empty one, turns on
			// output and is sent as UTF-8 bytes.
			if (content != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(content.getBytes("UTF-8"));
				out.close();
			}
			int status = connection.getResponseCode();
			// For status 400 and up, getInputStream would throw, so the error stream is read
			// instead; it can be null when the server sent no body, which gives an empty result.
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1)
					body.write(buffer, 0, n);
				in.close();
			}
			// On success the connection is left open; only the failure path disconnects.
			return new Response(status, connection.getHeaderFields(), body.toByteArray());
		} catch (Exception e) {
			// Disconnecting releases the socket before the exception reaches the listener's
			// failed.
			connection.disconnect();
			throw e;
		}
	}

	static class Response implements Net.HttpResponse {
		private final int status;
		private final Map<String, List<String>> headers;
		private final byte[] result;

		Response(int status, Map<String, List<String>> headers, byte[] result) {
			this.status = status;
			this.headers = headers;
			this.result = result;
		}

		@Override
		public byte[] getResult() {
			return result;
		}

		@Override
		public String getResultAsString() {
			try {
				// Java always supports UTF-8, so the catch cannot run in practice.
				return new String(result, "UTF-8");
			} catch (java.io.UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		public InputStream getResultAsStream() {
			return new ByteArrayInputStream(result);
		}

		@Override
		public HttpStatus getStatus() {
			return new HttpStatus(status);
		}

		@Override
		public String getHeader(String name) {
			// The first value of the first name that matches regardless of case is returned.
			// HttpURLConnection files the status line under a null key, which
			// equalsIgnoreCase(null) passes over.
			for (Map.Entry<String, List<String>> header : headers.entrySet())
				if (name.equalsIgnoreCase(header.getKey()))
					return header.getValue().get(0);
			return null;
		}

		@Override
		public Map<String, List<String>> getHeaders() {
			return headers;
		}
	}
}
