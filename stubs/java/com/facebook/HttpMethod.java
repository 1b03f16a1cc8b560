// Stand-in for the Facebook SDK's HttpMethod of Graph requests.
package com.facebook;

public enum HttpMethod {
	GET
}
