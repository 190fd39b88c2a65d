/*
 * Maps bean objects to database rows through reflection. The shared BaseOperator supplies each
 * bean class's property names, column names and SQL text; ClassUtil reads and writes bean
 * properties; DbUtils provides connections and prepared statements. Inserts, updates and deletes
 * bind property or condition values into statements by position. Reads build one bean per row by
 * copying column i into property i, so the two lists must run in parallel. Condition queries
 * append WHERE text from QueryConditionToSQL, and paged variants add LIMIT and then run a count
 * query over the same conditions to fill a PageList.
 */
package com.framework.system.db.dao.impl;

import com.framework.system.db.connect.DbUtils;
import com.framework.system.db.dao.IBaseDAO;
import com.framework.system.db.dao.operator.BaseOperator;
import com.framework.system.db.query.OrderByCondition;
import com.framework.system.db.query.PageList;
import com.framework.system.db.query.QueryCondition;
import com.framework.system.db.query.QueryConditionToSQL;
import com.framework.system.util.ClassUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 数据库访问接口实现类
 */
public class BaseDAOImpl implements IBaseDAO {

	/**
	 * Every method logs its SQL text at debug level before preparing it.
	 */
	private static Logger logger = Logger.getLogger(BaseDAOImpl.class);

	/**
	 * Shared helper that generates SQL for a bean class and lists its mapped property and column
	 * names; every method here relies on it.
	 */
	private BaseOperator baseOperator = BaseOperator.getInstance();
	
	
	
	/**
	 * 创建对象 
	 */
	public boolean create(Object obj) throws Exception {
		// Returns false without touching the database when obj is null or its class has no mapped
		// properties; otherwise it returns true or throws.
		boolean result=false;
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		if(obj!=null){
			// The order of this list decides which placeholder each property fills.
			List<String> columns=baseOperator.classPropertyNameList(obj.getClass());
			if(columns!=null&&columns.size()>0){
				try{
					conn=DbUtils.getConnection();
					String sql=baseOperator.createObjSQL(obj.getClass());
					logger.debug(sql);
					pstmt=DbUtils.createPreparedStmt(conn, sql);
					// With an auto-increment key the first property is left unbound, and each
					// later property at list position i fills parameter i; the key-name check
					// skips the key wherever else it appears.
					if(baseOperator.priIsAutoInc(obj.getClass())){
						String primaryKeyPropertyName=baseOperator.getPrimaryKeyPropertyName(obj.getClass());
						for(int i=1;i<columns.size();i++){
							if(primaryKeyPropertyName!=null&&primaryKeyPropertyName.equals(columns.get(i))){
								continue;
							}
							pstmt.setObject(i,ClassUtil.getPropertyValue(obj,columns.get(i)));
						}
					}else{
						// Without auto-increment every property is bound, the one at list position
						// i going to parameter i+1; for properties [id, name] that gives id to 1
						// and name to 2.
						for(int i=0;i<columns.size();i++){
							pstmt.setObject(i+1,ClassUtil.getPropertyValue(obj,columns.get(i)));
						}
					}
					pstmt.execute();
					// LAST_INSERT_ID() is a MySQL function that returns the last key generated on
					// the same connection, which is why it runs on conn, the connection that
					// executed the insert.
					String sqlId="SELECT LAST_INSERT_ID()";
					// The insert statement is closed before pstmt is reassigned, because the
					// finally block only closes whatever pstmt refers to at the end.
					DbUtils.closePreparedStmt(pstmt);
					pstmt=DbUtils.createPreparedStmt(conn, sqlId);
					rs=pstmt.executeQuery();
					// The key is written back only for auto-increment classes. The driver's value
					// goes through its string form into an Integer, so a key beyond the int range
					// raises NumberFormatException, which the catch wraps.
					while(rs.next()&&baseOperator.priIsAutoInc(obj.getClass())){
						Object id=rs.getObject(1);
						ClassUtil.setPropertyValue(obj,baseOperator.getPrimaryKeyPropertyName(obj.getClass()),Integer.valueOf(id.toString()));
						
					}
					result=true;
				}catch(Exception e){
					 // Any failure, including SQL and reflection errors, is rethrown as a plain
					 // Exception with the original as its cause.
					 throw new Exception(e);
				}finally{
					DbUtils.closePreparedStmt(pstmt);
				}
			}
		}
		return result;
	}

	/**
	 * 修改对象 
	 */
	public boolean update(Object obj) throws Exception {
		// Unlike create, obj is not checked for null, so a null argument throws
		// NullPointerException at obj.getClass(), outside the try and unwrapped.
		boolean result=false;
		Connection conn=null;
		PreparedStatement pstmt=null;
		List<String> columns=baseOperator.classPropertyNameList(obj.getClass());
		if(columns!=null&&columns.size()>0){
			try{
				conn=DbUtils.getConnection();
				String sql=baseOperator.updateObjByPrimaryKeySQL(obj.getClass());
				logger.debug(sql);
				pstmt=DbUtils.createPreparedStmt(conn, sql);
				String primaryKeyPropertyName=baseOperator.getPrimaryKeyPropertyName(obj.getClass());
				// j counts bound parameters separately from i, so skipping the key property leaves
				// no gap; for properties [id, name, age] with key id, name goes to 1 and age to 2.
				int j=0;
				for(int i=0;i<columns.size();i++){
					if(primaryKeyPropertyName!=null&&primaryKeyPropertyName.equals(columns.get(i))){
						continue;
					}
					j=j+1;
					pstmt.setObject(j,ClassUtil.getPropertyValue(obj,columns.get(i)));
				}
				// The key value fills index columns.size(), one past the non-key count when the
				// key appears once in the list; in the example above id goes to 3.
				pstmt.setObject(columns.size(),ClassUtil.getPropertyValue(obj,primaryKeyPropertyName));
				pstmt.execute();
				result=true;
			}catch(Exception e){
				throw new Exception(e);
			}finally{
				DbUtils.closePreparedStmt(pstmt);
			}
		}
		return result;
	}

	/**
	 * 根据主键和类对象删除对象 
	 */
	public boolean del(long id,Class<?> beanClass) throws Exception {
		// Binds id as the only parameter of the delete-by-key SQL and returns true once it
		// executes, whether or not a row matched.
		boolean result=false;
		Connection conn=null;
		PreparedStatement pstmt=null;
		try{
			conn=DbUtils.getConnection();
			String sql=baseOperator.delObjByPrimaryKeySQL(beanClass);
			logger.debug(sql);
			pstmt=DbUtils.createPreparedStmt(conn, sql);
			pstmt.setObject(1,id);
			pstmt.execute();
			result=true;
		}catch(Exception e){
			throw new Exception(e);
		}finally{
			DbUtils.closePreparedStmt(pstmt);
		}
		return result;
	}

	/**
	 * 根据主键和类对象查询单个对象 
	 */
	public Object getById(long id,Class<?> beanClass) throws Exception {
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null; 
		Object obj=null;
		// Property i and column i describe the same field, so the two lists are read side by side
		// below.
		List<String> propertys=baseOperator.classPropertyNameList(beanClass);
		List<String> columns=baseOperator.classColumnNameList(beanClass);
		if(columns!=null&&columns.size()>0){
			try{
				conn=DbUtils.getConnection();
				String sql=baseOperator.getObjByPrimaryKeySQL(beanClass);
				logger.debug(sql);
				pstmt=DbUtils.createPreparedStmt(conn, sql);
				pstmt.setObject(1,id);
				rs=pstmt.executeQuery();
				// A new bean is built for each row and obj keeps the last one; with no matching
				// row obj stays null and null is returned.
				while(rs.next()){
					// newInstance needs an accessible no-argument constructor; otherwise the
					// reflective error is wrapped and thrown.
					obj=beanClass.newInstance();
					for(int i=0;i<columns.size();i++){
						// Columns are looked up by name, so the SQL must return every mapped
						// column under its mapped name, or getObject throws and the call fails.
						Object value=rs.getObject(columns.get(i));
						ClassUtil.setPropertyValue(obj,propertys.get(i),value);
					}
				}
			}catch(Exception e){
				throw new Exception(e);
			}finally{
				DbUtils.closeResultSet(rs);
				DbUtils.closePreparedStmt(pstmt);
			}
		}
		return obj;
	}

	/**
	 * 查询列表 
	 */
	public List<Object> listAll(Class<?> beanClass) throws Exception {
		// Stays null when the table is empty, so callers get null rather than an empty list.
		List<Object> result=null;
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null; 
		List<String> propertys=baseOperator.classPropertyNameList(beanClass);
		List<String> columns=baseOperator.classColumnNameList(beanClass);
		if(columns!=null&&columns.size()>0){
			try{
				conn=DbUtils.getConnection();
				String sql=baseOperator.getAllListSQL(beanClass);
				logger.debug(sql);
				pstmt=DbUtils.createPreparedStmt(conn, sql);
				rs=pstmt.executeQuery();
				while(rs.next()){
					Object obj=beanClass.newInstance();
					// The list is created only on the first row, which is what keeps an empty
					// result null.
					if(result==null){
						result=new ArrayList<Object>();
					}
					for(int i=0;i<columns.size();i++){
						Object value=rs.getObject(columns.get(i));
						ClassUtil.setPropertyValue(obj,propertys.get(i),value);
					}
					result.add(obj);
				}
			}catch(Exception e){
				throw new Exception(e);
			}finally{
				DbUtils.closeResultSet(rs);
				DbUtils.closePreparedStmt(pstmt);
			}
		}
		return result;
	}
	
	/**
	 * 根据查询条件查询列表数据
	 */
	public List<Object> queryByConditions(Class<?> beanClass, QueryCondition qc) throws Exception {
		// Returns null both when the class has no mapped columns and when no row matches.
		List<Object> result=null;
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null; 
		List<String> propertys=baseOperator.classPropertyNameList(beanClass);
		List<String> columns=baseOperator.classColumnNameList(beanClass);
		if(columns!=null&&columns.size()>0){
			try{
				conn=DbUtils.getConnection();
				// The condition text built from qc holds the placeholders that the values from
				// addQueryConditionValue fill.
				String sql=baseOperator.getObjSelectTableSQL(beanClass)+QueryConditionToSQL.queryConditionToSQL(qc);
				logger.debug(sql);
				pstmt=DbUtils.createPreparedStmt(conn, sql);
				// Values are bound by position starting at 1, so the list order has to follow the
				// placeholder order in the generated condition text.
				List<Object> valueList=addQueryConditionValue(qc);
				if(valueList!=null&&valueList.size()>0){
					for(int i=0;i<valueList.size();i++){
						pstmt.setObject((i+1),valueList.get(i));
					}
				}
				rs=pstmt.executeQuery();
				while(rs.next()){
					Object obj=beanClass.newInstance();
					if(result==null){
						result=new ArrayList<Object>();
					}
					for(int i=0;i<columns.size();i++){
						Object value=rs.getObject(columns.get(i));
						ClassUtil.setPropertyValue(obj,propertys.get(i),value);
					}
					result.add(obj);
				}
			}catch(Exception e){
				throw new Exception(e);
			}finally{
				DbUtils.closeResultSet(rs);
				DbUtils.closePreparedStmt(pstmt);
			}
		}
		return result;
	}
	
	
	
	/**
	 * 根据查询条件查询分页列表数据
	 */
	public PageList queryByConditions(Class<?> beanClass, QueryCondition qc,int pageno,int pagesize) throws Exception {
		// Null is returned when pageno or pagesize is below 1, and also when the requested page
		// has no rows; in both cases no count query runs.
		PageList pageList=null;
		List<Object> result=null;
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null; 
		List<String> propertys=baseOperator.classPropertyNameList(beanClass);
		List<String> columns=baseOperator.classColumnNameList(beanClass);
		if(columns!=null&&columns.size()>0){
			try{
				if(pageno>0&&pagesize>0){
					conn=DbUtils.getConnection();
					// LIMIT takes offset then count, with offset pagesize*(pageno-1): pageno 3 and
					// pagesize 10 give LIMIT 20 , 10, which is rows 21 to 30.
					String sql=baseOperator.getObjSelectTableSQL(beanClass)+QueryConditionToSQL.queryConditionToSQL(qc)+" LIMIT "+(pagesize*(pageno-1))+" , "+pagesize;
					logger.debug(sql);
					pstmt=DbUtils.createPreparedStmt(conn, sql);
					List<Object> valueList=addQueryConditionValue(qc);
					if(valueList!=null&&valueList.size()>0){
						for(int i=0;i<valueList.size();i++){
							pstmt.setObject((i+1),valueList.get(i));
						}
					}
					rs=pstmt.executeQuery();
					while(rs.next()){
						Object obj=beanClass.newInstance();
						if(result==null){
							result=new ArrayList<Object>();
						}
						for(int i=0;i<columns.size();i++){
							Object value=rs.getObject(columns.get(i));
							ClassUtil.setPropertyValue(obj,propertys.get(i),value);
						}
						result.add(obj);
					}
				}
				if(result!=null&&result.size()>0){
					pageList=new PageList();
					pageList.setPageno(pageno);
					pageList.setPagesize(pagesize);
					pageList.setResultList(result);
					// The count query reuses the same conditions without LIMIT, so its total
					// covers all pages; the same values are collected again and bound in the same
					// order.
					String sql=baseOperator.getObjSelectCountTableSQL(beanClass)+QueryConditionToSQL.queryConditionToSQL(qc);
					logger.debug(sql);
					// The page's result set and statement are closed here before rs and pstmt are
					// reassigned, since the finally block only closes the last ones.
					DbUtils.closeResultSet(rs);
					DbUtils.closePreparedStmt(pstmt);
					pstmt=DbUtils.createPreparedStmt(conn, sql);
					List<Object> valueList=addQueryConditionValue(qc);
					if(valueList!=null&&valueList.size()>0){
						for(int i=0;i<valueList.size();i++){
							pstmt.setObject((i+1),valueList.get(i));
						}
					}
					rs=pstmt.executeQuery();
					// The count query yields a single row, whose first column is read as an int.
					rs.next();
					int recordCount=rs.getInt(1);
					int pageCount=0;
					// Page count is the ceiling of recordCount/pagesize: 25 records at 10 per page
					// give 2 with 5 left over, so 3 pages; 20 records give exactly 2.
					if(recordCount%pagesize==0){
						pageCount=recordCount/pagesize;
					}else{
						pageCount=recordCount/pagesize+1;
					}
					pageList.setPageCount(pageCount);
					pageList.setRecordCount(recordCount);
				}
			}catch(Exception e){
				throw new Exception(e);
			}finally{
				DbUtils.closeResultSet(rs);
				DbUtils.closePreparedStmt(pstmt);
			}
		}
		return pageList;
	}

	
	/**
	 * 根据查询条件查询列表数据以及排序
	 */
	public List<Object> queryByConditions(Class<?> beanClass, QueryCondition qc,OrderByCondition oc) throws Exception {
		// Same flow as the unpaged condition query, with the ORDER BY text from oc after the
		// conditions; ordering adds no bound values.
		List<Object> result=null;
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null; 
		List<String> propertys=baseOperator.classPropertyNameList(beanClass);
		List<String> columns=baseOperator.classColumnNameList(beanClass);
		if(columns!=null&&columns.size()>0){
			try{
				conn=DbUtils.getConnection();
				String sql=baseOperator.getObjSelectTableSQL(beanClass)+QueryConditionToSQL.queryConditionToSQL(qc)+QueryConditionToSQL.orderByConditionToSQL(oc);
				logger.debug(sql);
				pstmt=DbUtils.createPreparedStmt(conn, sql);
				List<Object> valueList=addQueryConditionValue(qc);
				if(valueList!=null&&valueList.size()>0){
					for(int i=0;i<valueList.size();i++){
						pstmt.setObject((i+1),valueList.get(i));
					}
				}
				rs=pstmt.executeQuery();
				while(rs.next()){
					Object obj=beanClass.newInstance();
					if(result==null){
						result=new ArrayList<Object>();
					}
					for(int i=0;i<columns.size();i++){
						Object value=rs.getObject(columns.get(i));
						ClassUtil.setPropertyValue(obj,propertys.get(i),value);
					}
					result.add(obj);
				}
			}catch(Exception e){
				throw new Exception(e);
			}finally{
				DbUtils.closeResultSet(rs);
				DbUtils.closePreparedStmt(pstmt);
			}
		}
		return result;
	}
	
	
	/**
	 * 根据查询条件查询分页列表数据以及排序
	 */
	public PageList queryByConditions(Class<?> beanClass,QueryCondition qc,OrderByCondition oc,int pageno,int pagesize) throws Exception {
		// Combines the paged flow with ordering, placing ORDER BY before LIMIT as SQL syntax
		// requires.
		PageList pageList=null;
		List<Object> result=null;
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null; 
		List<String> propertys=baseOperator.classPropertyNameList(beanClass);
		List<String> columns=baseOperator.classColumnNameList(beanClass);
		if(columns!=null&&columns.size()>0){
			try{
				if(pageno>0&&pagesize>0){
					conn=DbUtils.getConnection();
					String sql=baseOperator.getObjSelectTableSQL(beanClass)+QueryConditionToSQL.queryConditionToSQL(qc)+QueryConditionToSQL.orderByConditionToSQL(oc)+" LIMIT "+(pagesize*(pageno-1))+" , "+pagesize;
					logger.debug(sql);
					pstmt=DbUtils.createPreparedStmt(conn, sql);
					List<Object> valueList=addQueryConditionValue(qc);
					if(valueList!=null&&valueList.size()>0){
						for(int i=0;i<valueList.size();i++){
							pstmt.setObject((i+1),valueList.get(i));
						}
					}
					rs=pstmt.executeQuery();
					while(rs.next()){
						Object obj=beanClass.newInstance();
						if(result==null){
							result=new ArrayList<Object>();
						}
						for(int i=0;i<columns.size();i++){
							Object value=rs.getObject(columns.get(i));
							ClassUtil.setPropertyValue(obj,propertys.get(i),value);
						}
						result.add(obj);
					}
				}
				if(result!=null&&result.size()>0){
					pageList=new PageList();
					pageList.setPageno(pageno);
					pageList.setPagesize(pagesize);
					pageList.setResultList(result);
					// The count SQL also carries the ORDER BY text, and its total is used just as
					// in the unordered paged query.
					String sql=baseOperator.getObjSelectCountTableSQL(beanClass)+QueryConditionToSQL.queryConditionToSQL(qc)+QueryConditionToSQL.orderByConditionToSQL(oc);
					logger.debug(sql);
					DbUtils.closeResultSet(rs);
					DbUtils.closePreparedStmt(pstmt);
					pstmt=DbUtils.createPreparedStmt(conn, sql);
					List<Object> valueList=addQueryConditionValue(qc);
					if(valueList!=null&&valueList.size()>0){
						for(int i=0;i<valueList.size();i++){
							pstmt.setObject((i+1),valueList.get(i));
						}
					}
					rs=pstmt.executeQuery();
					rs.next();
					int recordCount=rs.getInt(1);
					int pageCount=0;
					if(recordCount%pagesize==0){
						pageCount=recordCount/pagesize;
					}else{
						pageCount=recordCount/pagesize+1;
					}
					pageList.setPageCount(pageCount);
					pageList.setRecordCount(recordCount);
				}
			}catch(Exception e){
				throw new Exception(e);
			}finally{
				DbUtils.closeResultSet(rs);
				DbUtils.closePreparedStmt(pstmt);
			}
		}
		return pageList;
	}
	
	
	
	/**
	 * 根据逻辑查询条件查询列表数据
	 */
	public List<Object> queryByConditions(Class<?> beanClass, QueryCondition qc1, String queryType, QueryCondition qc2) throws Exception {
		// Returns null when no row matches or when the class has no mapped columns.
		List<Object> result=null;
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null; 
		List<String> propertys=baseOperator.classPropertyNameList(beanClass);
		List<String> columns=baseOperator.classColumnNameList(beanClass);
		if(columns!=null&&columns.size()>0){
			try{
				conn=DbUtils.getConnection();
				String sql=null;
				// Only a queryType equal to QueryCondition.or after trimming joins the two
				// conditions with OR; any other value gives AND. A null queryType throws
				// NullPointerException, which the catch wraps.
				if(QueryCondition.or.equals(queryType.trim())){
					sql=baseOperator.getObjSelectTableSQL(beanClass) +QueryConditionToSQL.orConditionsToSQL(qc1, qc2);
				}else{
					sql=baseOperator.getObjSelectTableSQL(beanClass) +QueryConditionToSQL.andConditionsToSQL(qc1, qc2);
				}
				logger.debug(sql);
				pstmt=DbUtils.createPreparedStmt(conn, sql);
				// Values of qc1 come before those of qc2, the same order in which the two
				// conditions are passed to the SQL builder.
				List<Object> valueList=addQueryConditionValue(qc1,qc2);
				if(valueList!=null&&valueList.size()>0){
					for(int i=0;i<valueList.size();i++){
						pstmt.setObject((i+1),valueList.get(i));
					}
				}
				rs=pstmt.executeQuery();
				while(rs.next()){
					Object obj=beanClass.newInstance();
					if(result==null){
						result=new ArrayList<Object>();
					}
					for(int i=0;i<columns.size();i++){
						Object value=rs.getObject(columns.get(i));
						ClassUtil.setPropertyValue(obj,propertys.get(i),value);
					}
					result.add(obj);
				}
			}catch(Exception e){
				throw new Exception(e);
			}finally{
				DbUtils.closeResultSet(rs);
				DbUtils.closePreparedStmt(pstmt);
			}
		}
		return result;
	}
	
	
	/**
	 * 根据逻辑查询条件查询分页列表数据
	 */
	public PageList queryByConditions(Class<?> beanClass,QueryCondition qc1, String queryType, QueryCondition qc2,int pageno,int pagesize) throws Exception {
		// Paged form of the two-condition query; it returns null when pageno or pagesize is below
		// 1 or when the page is empty.
		PageList pageList=null;
		List<Object> result=null;
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null; 
		List<String> propertys=baseOperator.classPropertyNameList(beanClass);
		List<String> columns=baseOperator.classColumnNameList(beanClass);
		if(columns!=null&&columns.size()>0){
			try{
				if(pageno>0&&pagesize>0){
					conn=DbUtils.getConnection();
					String sql=null;
					if(QueryCondition.or.equals(queryType.trim())){
						// For pageno 1 and pagesize 20 the suffix is LIMIT 0 , 20, the first
						// twenty rows.
						sql= baseOperator.getObjSelectTableSQL (beanClass) + QueryConditionToSQL.orConditionsToSQL(qc1, qc2)+" LIMIT "+(pagesize*(pageno-1))+" , "+pagesize;
					}else{
						sql=baseOperator.getObjSelectTableSQL (beanClass)+QueryConditionToSQL.andConditionsToSQL(qc1, qc2)+" LIMIT "+(pagesize*(pageno-1))+" , "+pagesize;
					}
					logger.debug(sql);
					pstmt=DbUtils.createPreparedStmt(conn, sql);
					List<Object> valueList=addQueryConditionValue(qc1,qc2);
					if(valueList!=null&&valueList.size()>0){
						for(int i=0;i<valueList.size();i++){
							pstmt.setObject((i+1),valueList.get(i));
						}
					}
					rs=pstmt.executeQuery();
					while(rs.next()){
						Object obj=beanClass.newInstance();
						if(result==null){
							result=new ArrayList<Object>();
						}
						for(int i=0;i<columns.size();i++){
							Object value=rs.getObject(columns.get(i));
							ClassUtil.setPropertyValue(obj,propertys.get(i),value);
						}
						result.add(obj);
					}
				}
				if(result!=null&&result.size()>0){
					pageList=new PageList();
					pageList.setPageno(pageno);
					pageList.setPagesize(pagesize);
					pageList.setResultList(result);
					String sql=null;
					// The OR/AND choice is made again for the count SQL, so the total counts the
					// same row set the page was drawn from.
					if(QueryCondition.or.equals(queryType.trim())){
						sql=baseOperator.getObjSelectCountTableSQL(beanClass) +QueryConditionToSQL.orConditionsToSQL(qc1, qc2);
					}else{
						sql=baseOperator.getObjSelectCountTableSQL(beanClass) +QueryConditionToSQL.andConditionsToSQL(qc1, qc2);
					}
					logger.debug(sql);
					DbUtils.closeResultSet(rs);
					DbUtils.closePreparedStmt(pstmt);
					pstmt=DbUtils.createPreparedStmt(conn, sql);
					List<Object> valueList=addQueryConditionValue(qc1,qc2);
					if(valueList!=null&&valueList.size()>0){
						for(int i=0;i<valueList.size();i++){
							pstmt.setObject((i+1),valueList.get(i));
						}
					}
					rs=pstmt.executeQuery();
					rs.next();
					int recordCount=rs.getInt(1);
					int pageCount=0;
					// Same ceiling division as the other paged queries: 41 records at pagesize 20
					// give 2 with 1 left over, so 3 pages.
					if(recordCount%pagesize==0){
						pageCount=recordCount/pagesize;
					}else{
						pageCount=recordCount/pagesize+1;
					}
					pageList.setPageCount(pageCount);
					pageList.setRecordCount(recordCount);
				}
			}catch(Exception e){
				throw new Exception(e);
			}finally{
				DbUtils.closeResultSet(rs);
				DbUtils.closePreparedStmt(pstmt);
			}
		}
		return pageList;
	}
	
	
	/**
	 * 根据逻辑查询条件查询列表数据以及排序
	 */
	public List<Object> queryByConditions(Class<?> beanClass, QueryCondition qc1,  String queryType, QueryCondition qc2,OrderByCondition oc) throws Exception {
		// Two conditions plus ordering without paging; the order text follows the combined
		// conditions.
		List<Object> result=null;
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null; 
		List<String> propertys=baseOperator.classPropertyNameList(beanClass);
		List<String> columns=baseOperator.classColumnNameList(beanClass);
		if(columns!=null&&columns.size()>0){
			try{
				conn=DbUtils.getConnection();
				String sql=null;
				if(QueryCondition.or.equals(queryType.trim())){
					sql= baseOperator.getObjSelectTableSQL(beanClass) + QueryConditionToSQL.orConditionsToSQL(qc1, qc2)+QueryConditionToSQL.orderByConditionToSQL(oc);
				}else{
					sql=baseOperator.getObjSelectTableSQL(beanClass)+QueryConditionToSQL.andConditionsToSQL(qc1, qc2)+QueryConditionToSQL.orderByConditionToSQL(oc);
				}
				logger.debug(sql);
				pstmt=DbUtils.createPreparedStmt(conn, sql);
				List<Object> valueList=addQueryConditionValue(qc1,qc2);
				if(valueList!=null&&valueList.size()>0){
					for(int i=0;i<valueList.size();i++){
						pstmt.setObject((i+1),valueList.get(i));
					}
				}
				rs=pstmt.executeQuery();
				while(rs.next()){
					Object obj=beanClass.newInstance();
					if(result==null){
						result=new ArrayList<Object>();
					}
					for(int i=0;i<columns.size();i++){
						Object value=rs.getObject(columns.get(i));
						ClassUtil.setPropertyValue(obj,propertys.get(i),value);
					}
					result.add(obj);
				}
			}catch(Exception e){
				throw new Exception(e);
			}finally{
				DbUtils.closeResultSet(rs);
				DbUtils.closePreparedStmt(pstmt);
			}
		}
		return result;
	}
	
	/**
	 * 根据逻辑查询条件查询分页列表数据以及排序
	 */
	public PageList queryByConditions(Class<?> beanClass,QueryCondition qc1, String queryType, QueryCondition qc2 ,OrderByCondition oc,int pageno,int pagesize) throws Exception {
		// The fullest variant: two conditions joined according to queryType, then ordering, then
		// paging.
		PageList pageList=null;
		List<Object> result=null;
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null; 
		List<String> propertys=baseOperator.classPropertyNameList(beanClass);
		List<String> columns=baseOperator.classColumnNameList(beanClass);
		if(columns!=null&&columns.size()>0){
			try{
				if(pageno>0&&pagesize>0){
					conn=DbUtils.getConnection();
					String sql=null;
					if(QueryCondition.or.equals(queryType.trim())){
						// LIMIT is appended last, after ORDER BY, with the same offset rule
						// pagesize*(pageno-1).
						sql= baseOperator.getObjSelectTableSQL (beanClass) + QueryConditionToSQL.orConditionsToSQL(qc1, qc2)+QueryConditionToSQL.orderByConditionToSQL(oc)+" LIMIT "+(pagesize*(pageno-1))+" , "+pagesize;
					}else{
						sql=baseOperator.getObjSelectTableSQL (beanClass)+QueryConditionToSQL.andConditionsToSQL(qc1, qc2)+QueryConditionToSQL.orderByConditionToSQL(oc)+" LIMIT "+(pagesize*(pageno-1))+" , "+pagesize;
					}
					logger.debug(sql);
					pstmt=DbUtils.createPreparedStmt(conn, sql);
					List<Object> valueList=addQueryConditionValue(qc1,qc2);
					if(valueList!=null&&valueList.size()>0){
						for(int i=0;i<valueList.size();i++){
							pstmt.setObject((i+1),valueList.get(i));
						}
					}
					rs=pstmt.executeQuery();
					while(rs.next()){
						Object obj=beanClass.newInstance();
						if(result==null){
							result=new ArrayList<Object>();
						}
						for(int i=0;i<columns.size();i++){
							Object value=rs.getObject(columns.get(i));
							ClassUtil.setPropertyValue(obj,propertys.get(i),value);
						}
						result.add(obj);
					}
				}
				if(result!=null&&result.size()>0){
					pageList=new PageList();
					pageList.setPageno(pageno);
					pageList.setPagesize(pagesize);
					pageList.setResultList(result);
					String sql=null;
					if(QueryCondition.or.equals(queryType.trim())){
						sql=baseOperator.getObjSelectCountTableSQL(beanClass) +QueryConditionToSQL.orConditionsToSQL(qc1, qc2)+QueryConditionToSQL.orderByConditionToSQL(oc);
					}else{
						sql=baseOperator.getObjSelectCountTableSQL(beanClass) +QueryConditionToSQL.andConditionsToSQL(qc1, qc2)+QueryConditionToSQL.orderByConditionToSQL(oc);
					}
					logger.debug(sql);
					DbUtils.closeResultSet(rs);
					DbUtils.closePreparedStmt(pstmt);
					pstmt=DbUtils.createPreparedStmt(conn, sql);
					// The value list is built a second time; the count SQL carries the same
					// condition placeholders as the page SQL, so it binds the same way.
					List<Object> valueList=addQueryConditionValue(qc1,qc2);
					if(valueList!=null&&valueList.size()>0){
						for(int i=0;i<valueList.size();i++){
							pstmt.setObject((i+1),valueList.get(i));
						}
					}
					rs=pstmt.executeQuery();
					rs.next();
					// recordCount and pageCount describe the whole filtered set, while resultList
					// holds only this page.
					int recordCount=rs.getInt(1);
					int pageCount=0;
					if(recordCount%pagesize==0){
						pageCount=recordCount/pagesize;
					}else{
						pageCount=recordCount/pagesize+1;
					}
					pageList.setPageCount(pageCount);
					pageList.setRecordCount(recordCount);
				}
			}catch(Exception e){
				throw new Exception(e);
			}finally{
				DbUtils.closeResultSet(rs);
				DbUtils.closePreparedStmt(pstmt);
			}
		}
		return pageList;
	}

	
	
	
	/**
	 * 根据SQL获取List<Object>
	 */
	public List<Object> queryBySql(Class<?> beanClass,String sql) throws Exception {
		// Runs the caller's SQL unchanged with no parameters bound; the class mapping only decides
		// which columns are read from each row.
		List<Object> result=null;
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null; 
		List<String> propertys=baseOperator.classPropertyNameList(beanClass);
		List<String> columns=baseOperator.classColumnNameList(beanClass);
		if(columns!=null&&columns.size()>0){
			try{
				conn=DbUtils.getConnection();
				logger.debug(sql);
				pstmt=DbUtils.createPreparedStmt(conn, sql);
				rs=pstmt.executeQuery();
				while(rs.next()){
					Object obj=beanClass.newInstance();
					if(result==null){
						result=new ArrayList<Object>();
					}
					// Each mapped column must appear in the result under its mapped name, since
					// columns are read by name.
					for(int i=0;i<columns.size();i++){
						Object value=rs.getObject(columns.get(i));
						ClassUtil.setPropertyValue(obj,propertys.get(i),value);
					}
					result.add(obj);
				}
			}catch(Exception e){
				throw new Exception(e);
			}finally{
				DbUtils.closeResultSet(rs);
				DbUtils.closePreparedStmt(pstmt);
			}
		}
		return result;
	}
	
	/**
	 * 添加条件字段
	 */
	
	private List<Object> addQueryConditionValue(QueryCondition qc){
		// Walks qc and every condition linked through getQueryNextCondition, appending each
		// condition's bind values in chain order.
		List<Object> valueList=new ArrayList<Object>();
		// like wraps the value in % on both sides for a substring match, so a value of abc binds
		// as %abc%.
		if(qc.getOperate()!=null&&QueryCondition.like.equals(qc.getOperate().trim())){
			valueList.add("%"+qc.getValue()+"%");
		}else if(qc.getOperate()!=null&&(QueryCondition.in.equals(qc.getOperate().trim())&&qc.getValue() instanceof String&&!"".equals(qc.getValue())||QueryCondition.between.equals(qc.getOperate().trim()))){
			Object obj=qc.getValue();
			// A between whose value is not a String contributes no values at this step.
			if(obj instanceof String){
				String value=(String)obj;
				if(value!=null&&(!"".equals(value))){
					String[] items=value.split(",");
					if(items!=null&&items.length>0){
						for(int i=0;i<items.length;i++){
							valueList.add(items[i]);
						}
					}
				}
			}
		}else if(!QueryCondition.isNull.equals(qc.getOperate())&&!QueryCondition.isNotNull.equals(qc.getOperate())){
			// isNull and isNotNull take no value. Every other operator, including a null one and
			// in with a non-String value, binds its value as a single object.
			valueList.add(qc.getValue());
		}
		// The chain is followed until getQueryNextCondition returns null, and each linked
		// condition is handled exactly like the first.
		while(qc.getQueryNextCondition()!=null){
			qc=qc.getQueryNextCondition();
			if(qc.getOperate()!=null&&QueryCondition.like.equals(qc.getOperate().trim())){
				valueList.add("%"+qc.getValue()+"%");
			}else if(qc.getOperate()!=null&&(QueryCondition.in.equals(qc.getOperate().trim())&&qc.getValue() instanceof String&&!"".equals(qc.getValue())||QueryCondition.between.equals(qc.getOperate().trim()))){
				Object obj=qc.getValue();
				if(obj instanceof String){
					String value=(String)obj;
					if(value!=null&&(!"".equals(value))){
						String[] items=value.split(",");
						if(items!=null&&items.length>0){
							for(int i=0;i<items.length;i++){
								valueList.add(items[i]);
							}
						}
					}
				}
			}else if(!QueryCondition.isNull.equals(qc.getOperate())&&!QueryCondition.isNotNull.equals(qc.getOperate())){
				valueList.add(qc.getValue());
			}
		}
		return valueList;
	}

	
	/**
	 * Appends the values of qc2 to the list built for qc1, so qc1's values come first.
	 */
	private List<Object> addQueryConditionValue(QueryCondition qc1, QueryCondition qc2){
		List<Object> valueList=addQueryConditionValue(qc1);
		valueList.addAll(addQueryConditionValue(qc2));
		return valueList;
	}

	
	/**
	 * 执行传入的SQL
	 */
	public boolean doSql(String sql) throws Exception {
		// Executes the statement text as given with no parameters; true means it ran without an
		// exception, not that any rows changed.
		boolean result=false;
		Connection conn=null;
		PreparedStatement pstmt=null;
		try{
			conn=DbUtils.getConnection();
			logger.debug(sql);
			pstmt=DbUtils.createPreparedStmt(conn, sql);
			pstmt.execute();
			result=true;
		}catch(Exception e){
			throw new Exception(e);
		}finally{
			DbUtils.closePreparedStmt(pstmt);
		}
		return result;
	}

	
	
	/**
	 * 根据查询条件删除
	 */
	@Override
	public boolean delByConditions(Class<?> beanClass, QueryCondition qc)
			throws Exception {
		// Deletes matching rows: the delete text from BaseOperator followed by the condition text
		// from delConditionToSQLNoT, with values bound as in the queries.
		boolean result=false;
		Connection conn=null;
		PreparedStatement pstmt=null;
		try{
			conn=DbUtils.getConnection();
			String sql=baseOperator.getObjDelTableSQL(beanClass)+QueryConditionToSQL.delConditionToSQLNoT(qc);
			logger.debug(sql);
			pstmt=DbUtils.createPreparedStmt(conn, sql);
			// Value order must follow the placeholder order in the delete condition, as it does
			// for the select queries.
			List<Object> valueList=addQueryConditionValue(qc);
			if(valueList!=null&&valueList.size()>0){
				for(int i=0;i<valueList.size();i++){
					pstmt.setObject((i+1),valueList.get(i));
				}
			}
			pstmt.execute();
			result=true;
		}catch(Exception e){
			throw new Exception(e);
		}finally{
			DbUtils.closePreparedStmt(pstmt);
		}
		return result;
	}

	
}
