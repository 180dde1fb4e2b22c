package com.telvolix.util.cache;

/**
 * Callback base with empty start, success and failure methods; subclasses override only those they
 * need.
 */
public class CallBackHandler<T> {
	public void onStart(T target, Object objectobject) {
	}

	public void onSuccess(T target, Object object, byte[] buffer) {
	}

	public void onFailure(T target, Object object) {
	}
}
