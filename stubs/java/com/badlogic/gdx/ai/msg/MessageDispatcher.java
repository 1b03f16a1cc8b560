// Stand-in for gdx-ai's com.badlogic.gdx.ai.msg.MessageDispatcher, changed as the casino code calls it:
// String messages, and update(float) advances the dispatcher's own clock and releases the telegrams then due.
package com.badlogic.gdx.ai.msg;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

public class MessageDispatcher {
	private final ArrayList<Telegram> queue = new ArrayList<Telegram>();
	private float time;
	private boolean debugEnabled;

	public void setDebugEnabled(boolean debugEnabled) {
		this.debugEnabled = debugEnabled;
	}

	/** A delay of 0 or less hands the telegram over at once; a null receiver gets nothing. */
	public void dispatchMessage(float delay, Telegraph sender, Telegraph receiver, String msg, Object extraInfo) {
		if (receiver == null) return;
		Telegram telegram = new Telegram();
		telegram.sender = sender;
		telegram.receiver = receiver;
		telegram.message = msg;
		telegram.extraInfo = extraInfo;
		if (debugEnabled) Gdx.app.log("MessageDispatcher", msg + " delay " + delay);
		if (delay <= 0) {
			receiver.handleMessage(telegram);
			return;
		}
		telegram.timestamp = time + delay;
		int i = queue.size();
		while (i > 0 && queue.get(i - 1).timestamp > telegram.timestamp) i--;
		queue.add(i, telegram);
	}

	/** Advances the clock by deltaSeconds and hands over, in order, every telegram now due. */
	public void update(float deltaSeconds) {
		time += deltaSeconds;
		while (!queue.isEmpty() && queue.get(0).timestamp <= time) {
			Telegram telegram = queue.remove(0);
			telegram.receiver.handleMessage(telegram);
		}
	}
}
