/*
 * BaseException subtype with a no-argument constructor and a constructor that passes a detail
 * message to the superclass.
 */
package com.telvolix.exception;

/**
 * @Description 指定命名 无法找到异常
 * 
 */

public class NoSuchCommandException extends BaseException {

	private static final long serialVersionUID = 1L;

	public NoSuchCommandException() {
		super();
	}

	/**
	 * @param detailMessage
	 */
	public NoSuchCommandException(String detailMessage) {
		super(detailMessage);
	}
}
