/*
 * Reads and writes bean properties by reflection through their public get and set methods.
 */
package com.framework.system.util;

import java.lang.reflect.Method;

/**
 * 通过bean的get、set方法读写对象属性
 */
public class ClassUtil {

	/**
	 * 调用get方法获取属性值
	 */
	public static Object getPropertyValue(Object obj, String propertyName) throws Exception {
		// Only a public no-argument get method is found, not an is-getter.
		Method getMethod = obj.getClass().getMethod("get" + StringUtil.firstUpperCase(propertyName));
		return getMethod.invoke(obj);
	}

	/**
	 * 调用set方法设置属性值，数字按属性类型转成Long或Integer
	 */
	public static void setPropertyValue(Object obj, String propertyName, Object value) throws Exception {
		String setName = "set" + StringUtil.firstUpperCase(propertyName);
		// The first public one-argument method with the setter name is used.
		for (Method method : obj.getClass().getMethods()) {
			if (setName.equals(method.getName()) && method.getParameterTypes().length == 1) {
				Class<?> type = method.getParameterTypes()[0];
				// Numbers are converted to match a Long or Integer parameter, e.g. an Integer 5
				// passed to a Long setter becomes Long 5.
				if (value instanceof Number && (type == Long.class || type == long.class)) {
					value = Long.valueOf(((Number) value).longValue());
				} else if (value instanceof Number && (type == Integer.class || type == int.class)) {
					value = Integer.valueOf(((Number) value).intValue());
				}
				method.invoke(obj, value);
				return;
			}
		}
		throw new NoSuchMethodException(obj.getClass().getName() + "." + setName);
	}
}
