package com.telvolix.util.http;

import android.os.Message;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Receives the outcome of a request: onSuccess with the body for a status below 300, else
 * onFailure. Outcomes pass through sendMessage and handleMessage, so a subclass decides on which
 * thread they are handled.
 */
public class AsyncHttpResponseHandler {
	protected static final int SUCCESS_MESSAGE = 0;
	protected static final int FAILURE_MESSAGE = 1;

	public void onSuccess(String content) {
	}

	public void onFailure(Throwable error, String content) {
	}

	protected void sendResponseMessage(HttpResponse response) {
		// The body stays null when the response has no entity, and onSuccess then gets null.
		String body = null;
		try {
			if (response.getEntity() != null)
				body = EntityUtils.toString(response.getEntity(), "utf-8");
		} catch (IOException e) {
			sendFailureMessage(e, null);
			return;
		}
		// The body is read before the status is checked, so a failing reply still passes its text
		// to onFailure. Any 3xx also counts as a failure.
		int status = response.getStatusLine().getStatusCode();
		if (status >= 300)
			sendFailureMessage(new HttpResponseException(status, response.getStatusLine().getReasonPhrase()), body);
		else
			sendMessage(Message.obtain(null, SUCCESS_MESSAGE, body));
	}

	protected void sendFailureMessage(Throwable error, String content) {
		// Error and content travel in one array that handleMessage unpacks by index, so keep both
		// orders in step.
		sendMessage(Message.obtain(null, FAILURE_MESSAGE, new Object[] { error, content }));
	}

	protected void sendMessage(Message msg) {
		// Handled at once, on the calling thread.
		handleMessage(msg);
	}

	protected void handleMessage(Message msg) {
		if (msg.what == SUCCESS_MESSAGE) {
			onSuccess((String) msg.obj);
		} else {
			Object[] failure = (Object[]) msg.obj;
			onFailure((Throwable) failure[0], (String) failure[1]);
		}
	}
}
