/*
 * Maps a reflective Type to a Class: for a parameterized type the public method resolves its nth
 * type argument, a type variable is replaced by its first bound, and any other type is cast
 * directly.
 */
package com.selnoren.taxi.driver.rpc.factory.reflect;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * 能够将其参数转换为正确的Class
 *
 */
public class GenericTypes {

	private static Class resolveRawClass(ParameterizedType t, int n) {

		Type inner = t.getActualTypeArguments()[n];
		// Example: for List<Map<String, Integer>> with n = 0 the argument is Map<String, Integer>,
		// which is parameterized, so Map.class is returned.
		return (inner instanceof ParameterizedType) ? (Class<?>) ((ParameterizedType) inner)
				.getRawType()
				: (inner instanceof GenericArrayType) ? (Class<?>) ((GenericArrayType) inner)
						.getGenericComponentType()
						: (inner instanceof TypeVariable) ? resolveRawClass(
								((TypeVariable) inner).getBounds()[0], 0)
								: (Class<?>) inner;
	}

	public static Class resolveRawClass(Type t, int n) {

		return (t instanceof ParameterizedType) ? resolveRawClass(
				(ParameterizedType) t, n)
				: (t instanceof TypeVariable) ? resolveRawClass(
						((TypeVariable) t).getBounds()[0], 0) : (Class<?>) t;
	}
}
