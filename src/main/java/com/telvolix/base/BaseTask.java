package com.telvolix.base;

/**
 * One background task run by BaseTaskPool; the pool calls onStart, then onComplete with the reply
 * or onError, then onStop.
 */
public class BaseTask {
	private int id = 0;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * All hooks do nothing here; a subclass overrides the ones it needs.
	 */
	public void onStart() {
	}

	public void onComplete(String httpResult) {
	}

	public void onError(String error) {
	}

	public void onStop() {
	}
}
