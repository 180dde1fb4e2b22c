/*
 * Declares a logger: println taking an int priority, one shortcut per level, and open and close.
 */
package com.telvolix.util.log;

public interface ILogger {

	void println(int priority, String tag, String msg);

	void e(String tag, String msg);

	void w(String tag, String msg);

	void d(String tag, String msg);

	void i(String tag, String msg);

	void v(String tag, String msg);

	void open();
	
	void close();
}
