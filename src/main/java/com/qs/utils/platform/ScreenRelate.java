/*
 * Declares two pairs of screen on and off calls; AndScreen acts only on the second pair, through a
 * wake lock.
 */
package com.qs.utils.platform;

public interface ScreenRelate {
	void screenoff();
	void screenon();
	void screenon2();
	void screenoff2();
}
