// Stand-in for gdx-ai's com.badlogic.gdx.ai.msg.Telegraph (the changed API the casino code calls): a receiver of telegrams.
package com.badlogic.gdx.ai.msg;

public interface Telegraph {
	boolean handleMessage(Telegram msg);
}
