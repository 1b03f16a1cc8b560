package com.qs.slot.download;

/**
 * Receives the total size of files needing download, or an error message.
 */
public interface SimpleCallback1 {
	void onsuccess(long size );
	void onfail(String error);
}
