/*
 * Declares platform queries for the network connection type and the native heap's total, allocated
 * and free sizes.
 */
package com.qs.utils.platform;

public interface DebugRelate {
	String getConnectedType();
	long getNativeHeapSize();
	long getNativeHeapAllocatedSize();
	long getNativeHeapFreeSize();
}
