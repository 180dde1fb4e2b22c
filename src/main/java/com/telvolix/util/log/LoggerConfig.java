/*
 * Holds a compile-time DEBUG constant, currently true, for code to test.
 */
package com.telvolix.util.log;

public class LoggerConfig {
	public static final boolean DEBUG = true;
}
