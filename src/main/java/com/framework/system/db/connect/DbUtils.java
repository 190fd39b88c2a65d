/*
 * Gives each thread one JDBC connection, opened from the /db.properties settings on first use and
 * reused until it is closed, after which the next getConnection opens a new one.
 * TransactionManager works on that same connection, so statements on one thread share its
 * transaction.
 */
package com.framework.system.db.connect;

import com.framework.system.db.transaction.TransactionManager;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 数据库连接工具类
 * 每个线程一个连接，打开后一直复用，直到TransactionManager提交或回滚并关闭它
 */
public class DbUtils {

	private static Logger logger = Logger.getLogger(DbUtils.class);

	//数据库配置文件
	private static final String CONFIG_FILE = "/db.properties";

	private static Properties config;

	/**
	 * Per-thread slot; a connection set here is never removed, only replaced once closed.
	 */
	private static ThreadLocal<Connection> threadConnection = new ThreadLocal<Connection>();

	private static TransactionManager tranManager = new TransactionManager();

	/**
	 * 获取当前线程的连接，没有或已关闭时新建
	 */
	public static Connection getConnection() throws Exception {
		Connection conn = threadConnection.get();
		if (conn == null || conn.isClosed()) {
			Properties p = getConfig();
			Class.forName(p.getProperty("driver"));
			conn = DriverManager.getConnection(p.getProperty("url"), p.getProperty("user"), p.getProperty("password"));
			threadConnection.set(conn);
		}
		return conn;
	}

	/**
	 * Synchronized so concurrent first calls load the file once; later calls return the cached
	 * Properties.
	 */
	private static synchronized Properties getConfig() throws Exception {
		if (config == null) {
			Properties p = new Properties();
			InputStream in = DbUtils.class.getResourceAsStream(CONFIG_FILE);
			try {
				p.load(in);
			} finally {
				in.close();
			}
			config = p;
		}
		return config;
	}

	public static PreparedStatement createPreparedStmt(Connection conn, String sql) throws Exception {
		return conn.prepareStatement(sql);
	}

	/**
	 * Null is allowed and close errors are only logged, so these can run in finally blocks without
	 * masking the first exception.
	 */
	public static void closePreparedStmt(PreparedStatement pstmt) {
		try {
			if (pstmt != null) {
				pstmt.close();
			}
		} catch (Exception e) {
			logger.error(e);
		}
	}

	public static void closeResultSet(ResultSet rs) {
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (Exception e) {
			logger.error(e);
		}
	}

	/**
	 * 获取事务管理器，它作用于当前线程的连接
	 */
	public static TransactionManager getTranManager() {
		return tranManager;
	}
}
