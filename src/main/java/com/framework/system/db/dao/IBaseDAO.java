package com.framework.system.db.dao;

import com.framework.system.db.query.OrderByCondition;
import com.framework.system.db.query.PageList;
import com.framework.system.db.query.QueryCondition;

import java.util.List;

/**
 * Generic persistence operations keyed by entity class; every method may throw, and boolean
 * results report whether the statement succeeded.
 */
public interface IBaseDAO
{
	/**
	 * 创建对象
	 * @param entity
	 * @return
	 */
	public boolean create(Object entity) throws Exception;

	/**
	 * 修改对象
	 * @param entity
	 * @return
	 * @throws Exception
	 */
	public boolean update(Object entity) throws Exception;

	/**
	 * 通过ID删除对象
	 * @param id
	 * @param clazz
	 * @return
	 */
	public boolean del(long id, Class<?> clazz) throws Exception;

	/**
	 * 通过ID获取对象
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public Object getById(long id, Class<?> clazz) throws Exception;

	/**
	 * 获取 所有对象
	 * @return
	 * @throws Exception
	 */
	public List<Object> listAll(Class<?> clazz) throws Exception;

	/**
	 * 根据条件 获取 所有对象
	 * @param clazz 对象
	 * @param queryCondition 查询条件
	 * @return
	 * @throws Exception
	 */
	public List<Object> queryByConditions(Class<?> clazz, QueryCondition queryCondition) throws Exception;

	/**
	 * 根据条件 分页获取 所有对象
	 * @param clazz 对象
	 * @param queryCondition 查询条件
	 * @param pageNum 页号
	 * @param pageSize 页大小
	 * @return
	 * @throws Exception
	 */
	public PageList queryByConditions(Class<?> clazz, QueryCondition queryCondition, int pageNum, int pageSize) throws Exception;

	/**
	 * 根据条件 获取 所有对象
	 * @param clazz 对象
	 * @param queryCondition 查询条件
	 * @param orderBy 排序
	 * @return
	 * @throws Exception
	 */
	public List<Object> queryByConditions(Class<?> clazz, QueryCondition queryCondition, OrderByCondition orderBy) throws Exception;

	/**
	 * 根据条件、排序、 分页获取 所有对象
	 * @param clazz 对象
	 * @param queryCondition 查询条件
	 * @param orderBy 排序
	 * @param pageNum 页号
	 * @param pageSize 页大小
	 * @return
	 * @throws Exception
	 */
	public PageList queryByConditions(Class<?> clazz, QueryCondition queryCondition, OrderByCondition orderBy, int pageNum, int pageSize) throws Exception;

	/**
	 * 根据逻辑查询条件 获取 所有对象
	 * @param clazz 对象
	 * @param queryCondition 查询条件
	 * @param queryType 两条查询条件的连接方式：AND，OR
	 * @param queryCondition2 第二条查询条件
	 * @return
	 * @throws Exception
	 */
	public List<Object> queryByConditions(Class<?> clazz, QueryCondition queryCondition, String queryType,
			QueryCondition queryCondition2) throws Exception;

	/**
	 * 根据逻辑查询条件 分页获取 所有对象
	 * @param clazz 对象
	 * @param queryCondition 查询条件
	 * @param queryType 两条查询条件的连接方式：AND，OR
	 * @param queryCondition2 第二条查询条件
	 * @param pageNum 页号
	 * @param pageSize 页大小
	 * @return
	 * @throws Exception
	 */
	public PageList queryByConditions(Class<?> clazz, QueryCondition queryCondition, String queryType,
			QueryCondition queryCondition2, int pageNum, int pageSize) throws Exception;

	/**
	 * 根据逻辑查询条件、排序 获取 所有对象
	 * @param clazz 对象
	 * @param queryCondition 查询条件
	 * @param queryType 两条查询条件的连接方式：AND，OR
	 * @param queryCondition2 第二条查询条件
	 * @param orderBy 排序
	 * @return
	 * @throws Exception
	 */
	public List<Object> queryByConditions(Class<?> clazz, QueryCondition queryCondition, String queryType,
			QueryCondition queryCondition2, OrderByCondition orderBy) throws Exception;

	/**
	 * 根据逻辑查询条件、排序 分页获取 所有对象
	 * @param clazz 对象
	 * @param queryCondition 查询条件
	 * @param queryType 两条查询条件的连接方式：AND，OR
	 * @param queryCondition2 第二条查询条件
	 * @param orderBy 排序
	 * @param pageNum 页号
	 * @param pageSize 页大小
	 * @return
	 * @throws Exception
	 */
	public PageList queryByConditions(Class<?> clazz, QueryCondition queryCondition, String queryType,
			QueryCondition queryCondition2, OrderByCondition orderBy, int pageNum, int pageSize) throws Exception;

	/**
	 * Runs raw SQL and maps rows to clazz; the statement text is passed through as given, so
	 * values must not be concatenated into it from outside input.
	 */
	public List<Object> queryBySql(Class<?> clazz, String nativeSql) throws Exception;

	/**
	 * 执行删除或更新 SQL
	 * @return
	 */
	public boolean doSql(String nativeSql) throws Exception;

	/**
	 * 根据条件 删除所有对象
	 * @param clazz
	 * @param queryCondition
	 * @return
	 * @throws Exception
	 */
	public boolean delByConditions(Class<?> clazz, QueryCondition queryCondition) throws Exception;
}
