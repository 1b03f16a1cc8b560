/*
 * Reads typed values from a PythonDict, where numbers arrive as Long or Double. Every numeric
 * getter goes through Number, so either kind fits any numeric type, and a value of the wrong kind
 * falls back to the default just as an absent one does.
 */
package com.qs.json;

/** Typed reads from a PythonDict: an absent key or a null value gives the caller's default. */
public class PythonDictMapper {

	public static int getInteger(PythonDict dict, String key, int defaultValue) {
		Object value = dict.get(key);
		// intValue truncates and narrows: a Double 2.9 gives 2, and a Long beyond int range wraps.
		return value instanceof Number ? ((Number) value).intValue() : defaultValue;
	}

	public static long getLong(PythonDict dict, String key, long defaultValue) {
		Object value = dict.get(key);
		return value instanceof Number ? ((Number) value).longValue() : defaultValue;
	}

	public static float getFloat(PythonDict dict, String key, float defaultValue) {
		Object value = dict.get(key);
		return value instanceof Number ? ((Number) value).floatValue() : defaultValue;
	}

	public static String getString(PythonDict dict, String key, String defaultValue) {
		Object value = dict.get(key);
		return value instanceof String ? (String) value : defaultValue;
	}

	public static boolean getBoolean(PythonDict dict, String key, boolean defaultValue) {
		Object value = dict.get(key);
		// Auto-unboxing is safe here because the instanceof check has already excluded null.
		return value instanceof Boolean ? (Boolean) value : defaultValue;
	}

	/** An absent key gives null. */
	public static int[] getIntArray(PythonDict dict, String key) {
		Object value = dict.get(key);
		// A present value that is not an array, such as a string or a dict, also gives null.
		if (!(value instanceof PythonArray))
			return null;
		PythonArray array = (PythonArray) value;
		int[] result = new int[array.size];
		// Every item must be a Number; fractional items are truncated to int.
		for (int i = 0; i < array.size; i++)
			result[i] = ((Number) array.get(i)).intValue();
		return result;
	}
}
