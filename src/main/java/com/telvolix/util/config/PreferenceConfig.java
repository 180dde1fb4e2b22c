/*
 * Stores typed settings in the private SharedPreferences file named "config", which prefs() opens
 * on first use and close() drops, so the next access reopens it. Each setter writes and commits at
 * once. Types the store has no slot for are kept in other forms: doubles as decimal text, byte
 * arrays as Base64 text, and shorts as ints. The int-id overloads only resolve the key and hand
 * off to the string-key versions, so both forms reach the same entry.
 */
package com.telvolix.util.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * IConfig kept in the app's SharedPreferences, so values outlive a restart. An int id stands for
 * the string resource that names the key.
 */
public class PreferenceConfig implements IConfig {
	private final Context context;
	private SharedPreferences preferences;

	public PreferenceConfig(Context context) {
		this.context = context;
	}

	/**
	 * Reopens the file if close() cleared it, so calls still succeed after close(); isClosed()
	 * only reports the field.
	 */
	private SharedPreferences prefs() {
		if (preferences == null)
			loadConfig();
		return preferences;
	}

	/**
	 * Resolves the key from a string resource through the context; an id with no such resource
	 * makes getString throw Resources.NotFoundException.
	 */
	private String key(int id) {
		return context.getString(id);
	}

	public void setString(String key, String value) {
		// commit writes synchronously and blocks the caller until the file is saved; its boolean
		// result is dropped.
		prefs().edit().putString(key, value).commit();
	}

	public void setString(int id, String value) {
		setString(key(id), value);
	}

	public String getString(String key, String def) {
		return prefs().getString(key, def);
	}

	public String getString(int id, String def) {
		return getString(key(id), def);
	}

	public void setDouble(String key, double value) {
		setString(key, String.valueOf(value));
	}

	public void setDouble(int id, double value) {
		setDouble(key(id), value);
	}

	public double getDouble(String key, Double def) {
		String value = getString(key, null);
		// A missing key gives def; text stored by setDouble, such as "2.5", parses back to 2.5,
		// while non-numeric text under the key makes parseDouble throw NumberFormatException.
		return value == null ? def : Double.parseDouble(value);
	}

	public double getDouble(int id, Double def) {
		return getDouble(key(id), def);
	}

	public void setFloat(String key, float value) {
		prefs().edit().putFloat(key, value).commit();
	}

	public void setFloat(int id, float value) {
		setFloat(key(id), value);
	}

	public float getFloat(String key, Float def) {
		return prefs().getFloat(key, def);
	}

	public float getFloat(int id, Float def) {
		return getFloat(key(id), def);
	}

	public void setLong(String key, long value) {
		prefs().edit().putLong(key, value).commit();
	}

	public void setLong(int id, long value) {
		setLong(key(id), value);
	}

	public long getLong(String key, Long def) {
		return prefs().getLong(key, def);
	}

	public long getLong(int id, Long def) {
		return getLong(key(id), def);
	}

	public void setInt(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public void setInt(int id, int value) {
		setInt(key(id), value);
	}

	public int getInt(String key, int def) {
		return prefs().getInt(key, def);
	}

	public int getInt(int id, int def) {
		return getInt(key(id), def);
	}

	public void setShort(String key, short value) {
		setInt(key, value);
	}

	public void setShort(int id, short value) {
		setShort(key(id), value);
	}

	public short getShort(String key, Short def) {
		// Reads back the int that setShort stored; the cast keeps only the low 16 bits, so 70000
		// written by setInt under the same key reads as 4464.
		return (short) getInt(key, def);
	}

	public short getShort(int id, Short def) {
		return getShort(key(id), def);
	}

	public void setBoolean(String key, Boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	public void setBoolean(int id, Boolean value) {
		setBoolean(key(id), value);
	}

	public boolean getBoolean(String key, Boolean def) {
		return prefs().getBoolean(key, def);
	}

	public boolean getBoolean(int id, Boolean def) {
		return getBoolean(key(id), def);
	}

	public void setByte(int id, byte[] value) {
		setByte(key(id), value);
	}

	public void setByte(String key, byte[] value) {
		// NO_WRAP keeps the Base64 text on one line, matching the flag getByte decodes with.
		setString(key, android.util.Base64.encodeToString(value, android.util.Base64.NO_WRAP));
	}

	public byte[] getByte(String key, byte[] def) {
		String value = getString(key, null);
		return value == null ? def : android.util.Base64.decode(value, android.util.Base64.NO_WRAP);
	}

	public byte[] getByte(int id, byte[] def) {
		return getByte(key(id), def);
	}

	public void setConfig(Object value) {
		throw new UnsupportedOperationException("setConfig");
	}

	public <T> T getConfig(Class<T> cls) {
		throw new UnsupportedOperationException("getConfig");
	}

	public void remove(String key) {
		prefs().edit().remove(key).commit();
	}

	public void remove(String... keys) {
		// Each key is removed with its own commit, so n keys cost n separate writes.
		for (String key : keys)
			remove(key);
	}

	/**
	 * Shares the one field with isClosed(), so the two always report opposite states.
	 */
	public Boolean isLoadConfig() {
		return preferences != null;
	}

	public void loadConfig() {
		preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public void open() {
		loadConfig();
	}

	public boolean isClosed() {
		return preferences == null;
	}

	public void close() {
		preferences = null;
	}

	public void clear() {
		// Empties every key in the "config" file, not only the keys this class's typed setters
		// wrote.
		prefs().edit().clear().commit();
	}
}
