package com.synetec.ioc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls public methods of an object by name, so a plugin reaches host objects without linking
 * against their classes. A missing method or a failing call is printed and gives null.
 */
public class BeanWrapper {
	private final Object bean;

	public BeanWrapper(Object bean) {
		this.bean = bean;
	}

	public Object getBean() {
		return bean;
	}

	public Object execute(String methodName) {
		return execute(methodName, new Class[0], new Object[0]);
	}

	public Object execute(String methodName, Object... args) {
		if (null == bean) {
			return null;
		}
		for (Method method : bean.getClass().getMethods()) {
			if (method.getName().equals(methodName) && accepts(method.getParameterTypes(), args)) {
				return invoke(method, args);
			}
		}
		new NoSuchMethodException(bean.getClass().getName() + "." + methodName).printStackTrace();
		return null;
	}

	public Object execute(String methodName, Class[] types, Object[] args) {
		if (null == bean) {
			return null;
		}
		try {
			return invoke(bean.getClass().getMethod(methodName, types), args);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return null;
	}

	private Object invoke(Method method, Object[] args) {
		try {
			return method.invoke(bean, args);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.getCause().printStackTrace();
		}
		return null;
	}

	private static boolean accepts(Class<?>[] types, Object[] args) {
		if (types.length != args.length) {
			return false;
		}
		for (int i = 0; i < types.length; i++) {
			if (null == args[i]) {
				if (types[i].isPrimitive()) {
					return false;
				}
			} else if (!wrap(types[i]).isInstance(args[i])) {
				return false;
			}
		}
		return true;
	}

	private static Class<?> wrap(Class<?> type) {
		if (!type.isPrimitive()) {
			return type;
		}
		if (type == int.class) {
			return Integer.class;
		}
		if (type == boolean.class) {
			return Boolean.class;
		}
		if (type == long.class) {
			return Long.class;
		}
		if (type == float.class) {
			return Float.class;
		}
		if (type == double.class) {
			return Double.class;
		}
		if (type == short.class) {
			return Short.class;
		}
		if (type == byte.class) {
			return Byte.class;
		}
		return Character.class;
	}
}
