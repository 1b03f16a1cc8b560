/*
 * Chooses the request-actor implementation for a numeric node and keeps it in a static field that
 * the rest of the program reads. init must run before instance is used; until then instance is
 * null.
 */
package com.qs.slot.net;

import com.badlogic.gdx.utils.GdxRuntimeException;

public class HttpActorFactory {
	public static AbstractHttpActor instance;
	
	/**
	 * Accepts only 1 to 6, 8, 9, 10 and 13; any other number, such as 7 or 11, throws
	 * GdxRuntimeException and leaves instance unchanged.
	 */
	public static void init(int main_nodeno){
		if(main_nodeno==1)instance = new HttpActorN();
		else if(main_nodeno==2)instance = new HttpActorN2();
		else if(main_nodeno==3)instance = new HttpActorN3();
		else if(main_nodeno==4)instance = new HttpActorN4();
		else if(main_nodeno==5)instance = new HttpActorN5();
		else if(main_nodeno==6)instance = new HttpActorN6();
		else if(main_nodeno==8)instance = new HttpActorN8();
		else if(main_nodeno==9)instance = new HttpActorN9();
		else if(main_nodeno==10)instance = new HttpActorN10();
		else if(main_nodeno==13)instance = new HttpActorN13();
		else throw new GdxRuntimeException("httpactor not define");
	}
}
