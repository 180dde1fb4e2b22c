package com.telvolix.exception;

/**
 * Common base of the framework's checked exceptions.
 */
public class BaseException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The no-message form: getMessage then returns null.
	 */
	public BaseException() {
		super();
	}

	public BaseException(String detailMessage) {
		super(detailMessage);
	}
}
