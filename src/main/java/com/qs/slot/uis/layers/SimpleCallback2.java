/*
 * Callback interface whose run method receives a single float time value.
 */
package com.qs.slot.uis.layers;

public interface SimpleCallback2{
	void run(float time);
}
