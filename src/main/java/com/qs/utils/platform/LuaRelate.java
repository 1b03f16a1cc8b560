/*
 * Declares a hook that lets a platform set up a given LuaJ Globals environment.
 */
package com.qs.utils.platform;

import org.luaj.vm2.Globals;

public interface LuaRelate {
	public void initLua(Globals g);
}
