/*
 * Checked exception, so callers must catch or declare it; it takes an optional detail message.
 */
package com.telvolix.exception;

public class DBNotOpenException extends Exception {

	private static final long serialVersionUID = 1L;

	public DBNotOpenException() {
		super();
	}

	public DBNotOpenException(String detailMessage) {
		super(detailMessage);
	}
}
