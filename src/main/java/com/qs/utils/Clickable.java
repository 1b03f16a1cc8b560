package com.qs.utils;

/**
 * A button actor told of a click. MyButtonListener calls clicked() on its listener actor.
 */
public interface Clickable {
	void clicked();
}
