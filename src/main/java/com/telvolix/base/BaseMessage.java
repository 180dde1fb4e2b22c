/*
 * Reads a server reply: the message text plus a result object whose keys name com.draretor model
 * classes. The readers load the class by that name and toModel fills a new instance by reflection,
 * setting each String field whose name matches a JSON key without regard to case.
 */
package com.telvolix.base;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A server reply: {"message":"success"|"empty"|error text, "result":{"Model":{..}|[{..},..]}}.
 * Results are read into the com.draretor model named by their key.
 */
public class BaseMessage {
	private static final String MODEL_PACKAGE = "com.draretor.";

	private String message;
	private JSONObject result;

	public BaseMessage(String message, JSONObject result) {
		this.message = message;
		// A null result becomes an empty object, so the readers return null or an empty list
		// instead of throwing.
		this.result = result == null ? new JSONObject() : result;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * The one model under modelName, or the first of a list; null when there is none.
	 */
	public Object getResult(String modelName) throws Exception {
		Object value = result.opt(modelName);
		if (value instanceof JSONArray)
			value = ((JSONArray) value).length() > 0 ? ((JSONArray) value).get(0) : null;
		if (!(value instanceof JSONObject))
			return null;
		return toModel(Class.forName(MODEL_PACKAGE + modelName), (JSONObject) value);
	}

	/**
	 * Every model under modelName; empty when there is none.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ArrayList getResultList(String modelName) throws Exception {
		ArrayList list = new ArrayList();
		// The class is loaded before the value is looked at, so an unknown model name throws even
		// when the reply has no such key.
		Class<?> cls = Class.forName(MODEL_PACKAGE + modelName);
		Object value = result.opt(modelName);
		if (value instanceof JSONObject) {
			list.add(toModel(cls, (JSONObject) value));
		} else if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			for (int i = 0; i < array.length(); i++)
				list.add(toModel(cls, array.getJSONObject(i)));
		}
		return list;
	}

	private static Object toModel(Class<?> cls, JSONObject json) throws Exception {
		// The model needs a no-argument constructor that newInstance can reach.
		Object model = cls.newInstance();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Field field = findField(cls, key);
			// Unknown keys and null values are skipped, leaving the field at its default.
			if (field == null || json.isNull(key))
				continue;
			field.setAccessible(true);
			// Only String fields are set; getString turns a number into text, so {"Price":12.5}
			// gives "12.5".
			if (field.getType() == String.class)
				field.set(model, json.getString(key));
		}
		return model;
	}

	private static Field findField(Class<?> cls, String name) {
		// Searching the class and then its superclasses lets inherited fields be filled too; a
		// match in the subclass wins.
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.getName().equalsIgnoreCase(name))
					return field;
			}
		}
		return null;
	}
}
