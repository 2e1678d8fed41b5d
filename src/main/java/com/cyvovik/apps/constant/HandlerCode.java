/*
 * Integer status constants: 200 success, 300 failure, 500 no network.
 */
package com.cyvovik.apps.constant;

public class HandlerCode {
	public final static int SUCCESS = 200;
	public final static int FAIL = 300;
	public final static int NO_NETWORK = 500;
}
