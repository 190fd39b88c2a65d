/*
 * Hands out a single BaseDAOImpl as IBaseDAO. The instance is created on the first call and reused
 * on every later call.
 */
package com.framework.system.db.dao.factory;

import com.framework.system.db.dao.IBaseDAO;
import com.framework.system.db.dao.impl.BaseDAOImpl;

public class BaseDAOFactory {
	private static IBaseDAO dbDAO;

	/**
	 * 获取IBaseDAO的实例
	 * @return IBaseDAO 实例
	 */
	public static IBaseDAO getInstance() {
		if (dbDAO == null)
			dbDAO = new BaseDAOImpl();
		return dbDAO;
	}
}
