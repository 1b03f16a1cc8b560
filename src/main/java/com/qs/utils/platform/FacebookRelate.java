/*
 * Declares the platform login and invite actions, with no arguments or results.
 */
package com.qs.utils.platform;

public interface FacebookRelate {
	public void login();
	public void invite();

}
