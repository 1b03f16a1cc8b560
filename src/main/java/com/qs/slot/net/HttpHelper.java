/*
 * Holds a single public static string constant with a base address.
 */
package com.qs.slot.net;

public class HttpHelper {

	public static final String S3SITE = "http://cdn.slots.example/slot2017";
	
}
