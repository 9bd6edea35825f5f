package com.tellaza.swing.ioc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls a plugin object's public methods by name, so the host never links against plugin
 * classes. A missing method or a failing call is printed and gives null.
 */
public class BeanWrapper {
	private final Object bean;

	public BeanWrapper(Object bean) {
		this.bean = bean;
	}

	public Object execute(String methodName) {
		return execute(methodName, new Class[0], new Object[0]);
	}

	public Object execute(String methodName, Class[] types, Object[] args) {
		try {
			Method method = bean.getClass().getMethod(methodName, types);
			return method.invoke(bean, args);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			// The plugin's own exception goes on to the caller unchanged.
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			cause.printStackTrace();
		}
		return null;
	}
}
