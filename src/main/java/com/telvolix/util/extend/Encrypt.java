package com.telvolix.util.extend;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Encodes a request argument for the server: the UTF-8 bytes of the text, Base64 encoded (URL-safe,
 * no wrap) so that it travels as one path segment. The server reverses it.
 */
public class Encrypt {

	public static String encrypt(String value) {
		try {
			// For example, "hi" becomes "aGk=". URL_SAFE swaps '+' and '/' for '-' and '_' but
			// keeps the '=' padding.
			return Base64.encodeToString(value.getBytes("utf-8"), Base64.URL_SAFE | Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
