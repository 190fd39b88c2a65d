/*
 * Capitalizes only the first character; null and empty strings come back unchanged.
 */
package com.framework.system.util;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * 首字母大写：role 转为 Role
	 */
	public static String firstUpperCase(String str) {
		if (str == null || "".equals(str)) {
			return str;
		}
		return str.substring(0, 1).toUpperCase() + str.substring(1);
	}
}
