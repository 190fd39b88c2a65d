/*
 * Begins, commits or rolls back the transaction on the calling thread's DbUtils connection; commit
 * and rollback also close it.
 */
package com.framework.system.db.transaction;

import com.framework.system.db.connect.DbUtils;

import java.sql.Connection;

/**
 * 事务管理类，作用于当前线程的连接（DbUtils.getConnection）
 */
public class TransactionManager {

	/**
	 * 开启事务
	 */
	public void beginTransaction() throws Exception {
		DbUtils.getConnection().setAutoCommit(false);
	}

	/**
	 * 提交事务并关闭连接
	 */
	public void commitAndClose() throws Exception {
		Connection conn = DbUtils.getConnection();
		try {
			conn.commit();
		} finally {
			// Closed even if commit fails; the next DbUtils.getConnection then opens a new
			// connection.
			conn.close();
		}
	}

	/**
	 * 回滚事务并关闭连接
	 */
	public void rollbackAndClose() throws Exception {
		Connection conn = DbUtils.getConnection();
		try {
			conn.rollback();
		} finally {
			conn.close();
		}
	}
}
