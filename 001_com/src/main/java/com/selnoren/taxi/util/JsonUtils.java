/*
 * Converts between JSON text and objects through one shared Jackson ObjectMapper; read and write
 * failures are logged and swallowed instead of thrown.
 */
package com.selnoren.taxi.util;

import android.text.TextUtils;

import java.io.StringWriter;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;

public class JsonUtils {

	private static final ObjectMapper mapper = new ObjectMapper();

	/**
	 * Returns null for null or empty input and for any parse error. Unknown JSON fields are
	 * ignored because the feature is switched off on the shared mapper before each read.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T fromJson(String src, Class<T> clazz) {
		T b = null;
		if (!TextUtils.isEmpty(src)) {
			try {
				mapper.configure(
						DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
						false);
				b = mapper.readValue(src, clazz);
			} catch (Exception e) {
				Logger.error(" e:" + e.toString());
			}
		}
		return b;
	}

	public static <T> T fromJson(String src, JavaType type) {
		T b = null;
		if (!TextUtils.isEmpty(src)) {
			try {
				mapper.configure(
						DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
						false);
				b = mapper.readValue(src, type);
			} catch (Exception e) {
				Logger.error(" e:" + e.toString());
			}
		}
		return b;
	}

	/**
	 * On a write error the exception is logged, and whatever reached the writer is returned, which
	 * may be an empty string.
	 */
	public static String toJson(Object o) {
		StringWriter w = new StringWriter();
		try {
			mapper.writeValue(w, o);
		} catch (Exception e) {
			Logger.error(e.toString());
		}
		return w.toString();
	}

	public static JavaType buildParametricType(Class<?> parametrized,
			Class<?>... parameterClasses) {

		return mapper.getTypeFactory().constructParametricType(parametrized,
				parameterClasses);
	}

}
