package com.telvolix.util;

/**
 * Blocking client for plain web requests (C.clientType.Normal): a get, or a post of form fields,
 * returning the reply body. Unlike the DataSnap client it sends no credentials.
 */
public class AppSyncHttpClient extends AppDataSnapClient {

	public AppSyncHttpClient() {
		super(null, null);
	}

	/**
	 * Empty, so plain requests carry none of the DataSnap client's credentials.
	 */
	@Override
	public void setAuthorization() {
	}
}
