package com.qs.utils2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

import com.badlogic.gdx.Gdx;

/**
 * Appends uncaught exceptions, and the network failures given to writeToFile2, to crash.txt in
 * local storage. An uncaught exception then goes on to the handler that was the default before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		write("uncaught in " + thread.getName(), ex);
		if (previous != null)
			previous.uncaughtException(thread, ex);
	}

	public void writeToFile2(Throwable t) {
		write("caught", t);
	}

	private synchronized void write(String what, Throwable t) {
		StringWriter text = new StringWriter();
		text.append(new Date() + " " + what + "\n");
		t.printStackTrace(new PrintWriter(text));
		Gdx.files.local("crash.txt").writeString(text + "\n", true);
	}
}
