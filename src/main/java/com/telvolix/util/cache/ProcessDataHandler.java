package com.telvolix.util.cache;

/**
 * Default hook that returns null; subclasses override processData to produce the bytes.
 */
public class ProcessDataHandler {
	public byte[] processData(Object object) {
		return null;
	}
}
