/*
 * Builds get, post, put and delete requests, adds each header stored by addHeader in insertion
 * order, and passes the request to sendRequest, which by default starts a new thread per request
 * running AsyncHttpRequest. Get puts its parameters in the query string, post and put send them as
 * a form body, and delete takes none. One DefaultHttpClient and one HttpContext serve all
 * requests, with the same timeout for connecting and reading.
 */
package com.telvolix.util.http;

import android.content.Context;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HTTP client on the Apache client: each request carries the headers added to the client and is
 * run by sendRequest on a thread of its own; subclasses may run it otherwise.
 */
public class AsyncHttpClient {
	/**
	 * Milliseconds, used for both the connection timeout and the socket read timeout.
	 */
	private static final int TIMEOUT = 10 * 1000;

	private final DefaultHttpClient httpClient;
	private final HttpContext httpContext = new BasicHttpContext();
	/**
	 * LinkedHashMap keeps headers in the order first added; adding the same name again replaces
	 * its value but keeps its place.
	 */
	private final Map<String, String> clientHeaderMap = new LinkedHashMap<String, String>();

	public AsyncHttpClient() {
		httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), TIMEOUT);
	}

	public void addHeader(String header, String value) {
		clientHeaderMap.put(header, value);
	}

	public void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		send(new HttpGet(withQuery(url, params)), responseHandler);
	}

	public void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		send(withEntity(new HttpPost(url), params), responseHandler);
	}

	public void put(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		send(withEntity(new HttpPut(url), params), responseHandler);
	}

	public void delete(String url, AsyncHttpResponseHandler responseHandler) {
		send(new HttpDelete(url), responseHandler);
	}

	protected void sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
			String contentType, AsyncHttpResponseHandler responseHandler, Context context) {
		// send always passes null, so only a subclass that calls this with a type sets the header.
		if (contentType != null)
			uriRequest.addHeader("Content-Type", contentType);
		// Each request gets its own unpooled thread, and the handler's callbacks run on it unless
		// the handler moves them.
		new Thread(new AsyncHttpRequest(client, httpContext, uriRequest, responseHandler)).start();
	}

	private void send(HttpUriRequest request, AsyncHttpResponseHandler responseHandler) {
		for (Map.Entry<String, String> header : clientHeaderMap.entrySet())
			request.addHeader(header.getKey(), header.getValue());
		// Headers are copied onto the request at call time, so a header added later has no effect
		// on a request already sent.
		sendRequest(httpClient, httpContext, request, null, responseHandler, null);
	}

	protected static String withQuery(String url, RequestParams params) {
		if (params == null)
			return url;
		String query = params.getParamString();
		return query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
	}

	private static HttpUriRequest withEntity(HttpEntityEnclosingRequestBase request, RequestParams params) {
		// With null params the request is sent with no body.
		if (params != null)
			request.setEntity(params.getEntity());
		return request;
	}
}
