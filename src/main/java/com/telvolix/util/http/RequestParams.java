package com.telvolix.util.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Request parameters: a query string for get and delete, a form body for post and put.
 */
public class RequestParams {
	private final List<NameValuePair> params = new ArrayList<NameValuePair>();

	public void put(String key, String value) {
		// Keys may repeat: each put adds another pair, and the pairs keep their order.
		params.add(new BasicNameValuePair(key, value));
	}

	String getParamString() {
		// For example, a=1 and b="x y" give "a=1&b=x+y".
		return URLEncodedUtils.format(params, "utf-8");
	}

	HttpEntity getEntity() {
		return new UrlEncodedFormEntity(params, org.apache.http.Consts.UTF_8);
	}
}
