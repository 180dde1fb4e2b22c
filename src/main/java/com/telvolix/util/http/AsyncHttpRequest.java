package com.telvolix.util.http;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.URI;

/**
 * One request: executes it and hands the response, or the failure, to the handler.
 */
public class AsyncHttpRequest implements Runnable {
	private final DefaultHttpClient client;
	private final HttpContext context;
	private final HttpUriRequest request;
	private final AsyncHttpResponseHandler responseHandler;

	public AsyncHttpRequest(DefaultHttpClient client, HttpContext context, HttpUriRequest request,
			AsyncHttpResponseHandler responseHandler) {
		this.client = client;
		this.context = context;
		this.request = request;
		this.responseHandler = responseHandler;
	}

	@Override
	public void run() {
		// Only IOException reaches onFailure. Any other exception ends this thread without a call
		// to the handler.
		try {
			// Sent to its host with the path alone, which the client does not normalize: an empty
			// path segment is an argument too.
			URI uri = request.getURI();
			((HttpRequestBase) request).setURI(URI.create(uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery())));
			// The host comes from the address read before the rewrite, since the rewritten address
			// keeps only the path and query. The cast above holds for HttpGet, HttpPost, HttpPut
			// and HttpDelete.
			responseHandler.sendResponseMessage(client.execute(URIUtils.extractHost(uri), request, context));
		} catch (IOException e) {
			responseHandler.sendFailureMessage(e, null);
		}
	}
}
