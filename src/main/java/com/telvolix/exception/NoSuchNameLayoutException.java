/*
 * BaseException subtype adding no fields: one constructor leaves the message unset, the other
 * passes a detail message up.
 */
package com.telvolix.exception;

/**
 * @Description 未找相匹配的名称布局 异常
 * 
 */

public class NoSuchNameLayoutException extends BaseException {

	private static final long serialVersionUID = 2780151262388197741L;

	public NoSuchNameLayoutException() {
		super();
	}

	/**
	 * @param detailMessage
	 */
	public NoSuchNameLayoutException(String detailMessage) {
		super(detailMessage);
	}
}
