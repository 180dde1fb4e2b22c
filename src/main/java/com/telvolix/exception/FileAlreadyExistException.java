/*
 * BaseException subtype whose only constructor takes a message, so every instance is created with
 * one.
 */
package com.telvolix.exception;

/**
 * @Description 文件已经存在异常
 * 
 */

public class FileAlreadyExistException extends BaseException {

	private static final long serialVersionUID = 1L;

	public FileAlreadyExistException(String message) {
		super(message);
	}
}
