/*
 * Three level wrappers around android.util.Log share one gate, the LoggerConfig.DEBUG flag, which
 * is checked on every call.
 */
package com.telvolix.util;

import android.util.Log;

import com.telvolix.util.log.LoggerConfig;

/**
 * 日志输出，LoggerConfig.DEBUG 关闭时不输出
 */
public class AppLogger {

	public static void e(String tag, String msg) {
		// String.valueOf turns a null msg into the text "null" before it reaches Log.
		if (LoggerConfig.DEBUG)
			Log.e(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (LoggerConfig.DEBUG)
			Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (LoggerConfig.DEBUG)
			Log.i(tag, String.valueOf(msg));
	}
}
