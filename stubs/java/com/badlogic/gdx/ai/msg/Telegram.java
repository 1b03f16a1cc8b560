// Stand-in for gdx-ai's com.badlogic.gdx.ai.msg.Telegram, changed as the casino code calls it: the message is a String.
package com.badlogic.gdx.ai.msg;

public class Telegram {
	public Telegraph sender;
	public Telegraph receiver;
	public String message;
	public Object extraInfo;
	/** Dispatcher time at which the telegram is due. */
	float timestamp;
}
