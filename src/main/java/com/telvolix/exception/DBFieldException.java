/*
 * BaseException subtype that adds no state, only a no-argument constructor and one that passes a
 * detail message up.
 */
package com.telvolix.exception;

/**
 * @Description 数据库 字段 异常
 * 
 */

public class DBFieldException extends BaseException {

	private static final long serialVersionUID = -6328047121656335941L;

	public DBFieldException() {
		super();
	}

	/**
	 * @param detailMessage
	 */
	public DBFieldException(String detailMessage) {
		super(detailMessage);
	}
}
