/*
 * Base type for objects that make a server request and report through getResult. It carries two
 * integer settings and a Json instance that writes plain JSON, and it implements Telegraph with a
 * handler that reports every message as not handled.
 */
package com.qs.slot.net;

import com.badlogic.gdx.ai.msg.Telegram;
import com.badlogic.gdx.ai.msg.Telegraph;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

public abstract class AbstractHttpActor implements Telegraph{
	public int special = 0;
	public void setSpecial(int special){this.special = special;}
	
	public int special2;
	public void setSpecial2(int special2){this.special2 = special2;}
	
	public abstract void getResult();
	
	public Json json = new Json(JsonWriter.OutputType.json);
	
	@Override
	public boolean handleMessage(Telegram msg){
		return false;
	}
}
