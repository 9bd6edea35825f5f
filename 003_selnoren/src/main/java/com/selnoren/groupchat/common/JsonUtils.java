package com.selnoren.groupchat.common;

import com.google.gson.Gson;

/**
 * JSON utility methods, for String and object conversions.
 */
public final class JsonUtils {

	/**
	 * One shared Gson instance; fromJson returns null for null input.
	 */
	private static Gson gson;

	static {
		gson = new Gson();
	}

	public static <T> T fromJson(String json, Class<T> classOfT) {
		return gson.fromJson(json, classOfT);
	}

	public static String toJson(Object src) {
		return gson.toJson(src);
	}

}
