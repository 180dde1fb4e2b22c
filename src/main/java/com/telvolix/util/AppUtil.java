package com.telvolix.util;

import com.telvolix.base.BaseMessage;
import com.telvolix.config.C;

import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * 通用工具：任务参数头与服务器返回消息的解析
 */
public class AppUtil {

	/**
	 * The Sys* keys that BaseTaskPool takes out to fill the server address and credentials; the
	 * caller then puts the request arguments after them, in order.
	 */
	public static LinkedHashMap<String, String> getTaskArgsHead(String host, String port, String userName,
			String password) {
		// A LinkedHashMap keeps insertion order, which the caller relies on to append the request
		// arguments after these four keys.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put(C.client.clienthost, host);
		map.put(C.client.clientport, port);
		// A null name or password becomes an empty string, so the map never holds a null value.
		map.put(C.client.clientusername, userName == null ? "" : userName);
		map.put(C.client.clientpassword, password == null ? "" : password);
		return map;
	}

	public static boolean isJson(String str) {
		// Only the outer braces are checked, after trimming, so "{ x }" passes without being
		// parsed. A null str throws NullPointerException.
		String text = str.trim();
		return text.startsWith("{") && text.endsWith("}");
	}

	public static boolean isXML(String str) {
		return str.trim().startsWith("<");
	}

	/**
	 * A reply that is not the expected JSON gives a message holding the format error.
	 */
	public static BaseMessage getMessage(String str) {
		try {
			JSONObject json = new JSONObject(str);
			// getString throws when "message" is missing, so such a reply also becomes the format
			// error. A missing "result" gives null.
			return new BaseMessage(json.getString("message"), json.optJSONObject("result"));
		} catch (Exception e) {
			return new BaseMessage(C.err.jsonFormat, null);
		}
	}

	/**
	 * An int always has a value, so only a missing one counts as empty.
	 */
	public static boolean isEmptyInt(Integer value) {
		return value == null;
	}
}
