/*
 * Holds two static sets of host strings and a static hook that takes an Apache HttpRequestBase and
 * returns nothing.
 */
package com.misaza.global.util;

import java.util.HashSet;

import org.apache.http.client.methods.HttpRequestBase;

public class HttpRequestHelper {

	static final HashSet<String> hostSetA = new HashSet<String>();
	static final HashSet<String> hostSetB = new HashSet<String>();


	public static void prepareRequest(HttpRequestBase req) {

	}

}
