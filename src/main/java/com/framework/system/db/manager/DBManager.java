/*
 * Wraps one DAO from BaseDAOFactory with null checks, logging and transaction handling to save,
 * delete, load and query beans. Most write methods come in two forms. One takes a manager from
 * DbUtils.getTranManager(), begins, runs the DAO call and calls commitAndClose; on any exception
 * it logs, attempts rollbackAndClose and returns false. The NoTransaction form runs the same DAO
 * call without begin, commit or rollback and rethrows failures wrapped in a new Exception, leaving
 * the transaction to the caller. Read methods run without a transaction and turn failures into a
 * null result.
 */
package com.framework.system.db.manager;

import com.framework.system.db.connect.DbUtils;
import com.framework.system.db.dao.IBaseDAO;
import com.framework.system.db.dao.factory.BaseDAOFactory;
import com.framework.system.db.dao.operator.BaseOperator;
import com.framework.system.db.query.OrderByCondition;
import com.framework.system.db.query.PageList;
import com.framework.system.db.query.QueryCondition;
import com.framework.system.db.transaction.TransactionManager;

import java.util.List;

import org.apache.log4j.Logger;

public class DBManager{

    private static Logger logger = Logger.getLogger(DBManager.class);

    /**
     * Performs every database call in this class; fetched once per instance in the constructor.
     */
    private IBaseDAO dbDAO = null;

    /**
     * Lazily created shared instance handed out by getInstance(); the public constructor can still
     * build further independent instances.
     */
    private static DBManager dbManager = null;

    /**
     * Used only to choose between update and create, by asking whether the object carries a
     * primary key value.
     */
    private BaseOperator baseOperator = null;

    public DBManager() {
        dbDAO = BaseDAOFactory.getInstance();
        baseOperator = BaseOperator.getInstance();
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static DBManager getInstance() {
        if (dbManager == null) {
            dbManager = new DBManager();
        }
        return dbManager;
    }

    /**
     * A null obj returns false without touching the database. Otherwise the result is the DAO's
     * flag once the commit succeeds, and false if any step throws, including commitAndClose
     * itself.
     */
    public boolean save(Object obj) {
        boolean result = false;
        if (obj != null) {
            // Taken before the try so the catch block rolls back the same manager that began the
            // transaction.
            TransactionManager tx = DbUtils.getTranManager();
            try {
                tx.beginTransaction();
                if (baseOperator.hasPrimaryKeyValue(obj)) { // 如果对象有主键值则更新，否则插入
                    result = dbDAO.update(obj);
                } else {
                    result = dbDAO.create(obj);
                }
                tx.commitAndClose();
            } catch (Exception e) {
                logger.error("数据库提交失败！");
                logger.error(e);
                // Reset because the DAO may already have returned true before commitAndClose
                // failed; without this a failed commit would report success.
                result = false;
                try {
                    // Rollback errors are caught and only logged, so even a failed rollback ends
                    // in a false return rather than an exception.
                    tx.rollbackAndClose();
                } catch (Exception ex) {
                    logger.error("数据库回滚失败！");
                    logger.error(ex);
                }
            }
        }
        return result;
    }

    /**
     * Same update-or-create choice as save, but nothing is begun, committed or rolled back here. A
     * null obj gives false; a DAO failure is logged and rethrown wrapped, so the caller must catch
     * it and undo its own transaction.
     */
    public boolean saveNoTransaction(Object obj) throws Exception {
        boolean result = false;
        if (obj != null) {
            try {
                if (baseOperator.hasPrimaryKeyValue(obj)) { // 如果对象有主键值则更新，否则插入
                    result = dbDAO.update(obj);
                } else {
                    result = dbDAO.create(obj);
                }
            } catch (Exception e) {
                logger.error(e);
                throw new Exception(e);
            }
        }
        return result;
    }

    /**
     * Always calls create, even when obj already has a primary key value; transaction and failure
     * handling match save.
     */
    public boolean insert(Object obj) {
        boolean result = false;
        if (obj != null) {
            TransactionManager tx = DbUtils.getTranManager();
            try {
                tx.beginTransaction();
                result = dbDAO.create(obj);
                tx.commitAndClose();
            } catch (Exception e) {
                logger.error("数据库提交失败！");
                logger.error(e);
                result = false;
                try {
                    tx.rollbackAndClose();
                } catch (Exception ex) {
                    logger.error("数据库回滚失败！");
                    logger.error(ex);
                }
            }
        }
        return result;
    }

    /**
     * Transaction-free create: null gives false, and DAO failures are logged and rethrown wrapped
     * in a new Exception.
     */
    public boolean insertNoTransaction(Object obj) throws Exception {
        boolean result = false;
        if (obj != null) {
            try {
                result = dbDAO.create(obj);
            } catch (Exception e) {
                logger.error(e);
                throw new Exception(e);
            }
        }
        return result;
    }

    /**
     * All elements are written in one transaction, so an exception on any element also rolls back
     * those written before it. Null elements are skipped, and a null or empty list returns false.
     * The returned flag comes from the last non-null element only: for [a, null, b] where a's call
     * gives true and b's gives false, the result is false.
     */
    public boolean saveList(List<?> list) {
        boolean result = false;
        if (list != null && list.size() > 0) {
            TransactionManager tx = DbUtils.getTranManager();
            try {
                tx.beginTransaction();
                for (int i = 0; i < list.size(); i++) {
                    Object obj = list.get(i);
                    if (obj != null) {
                        if (baseOperator.hasPrimaryKeyValue(obj)) { // 如果对象有主键值则更新，否则插入
                            result = dbDAO.update(obj);
                        } else {
                            result = dbDAO.create(obj);
                        }
                    }
                }
                tx.commitAndClose();
            } catch (Exception e) {
                logger.error("数据库提交失败！");
                logger.error(e);
                result = false;
                try {
                    tx.rollbackAndClose();
                } catch (Exception ex) {
                    logger.error("数据库回滚失败！");
                    logger.error(ex);
                }
            }
        }
        return result;
    }

    /**
     * A null beanClass returns false with no database access; otherwise the delete by id runs in
     * its own transaction and any failure yields false.
     */
    public boolean del(long id, Class<?> beanClass) {
        boolean result = false;
        if (beanClass != null) {
            TransactionManager tx = DbUtils.getTranManager();
            try {
                tx.beginTransaction();
                result = dbDAO.del(id, beanClass);
                tx.commitAndClose();
            } catch (Exception e) {
                logger.error("数据库提交失败！");
                logger.error(e);
                result = false;
                try {
                    tx.rollbackAndClose();
                } catch (Exception ex) {
                    logger.error("数据库回滚失败！");
                    logger.error(ex);
                }
            }
        }
        return result;
    }

    /**
     * Transaction-free delete by id; a null beanClass gives false and DAO failures are rethrown
     * wrapped.
     */
    public boolean delNoTransaction(long id, Class<?> beanClass) throws Exception {
        boolean result = false;
        if (beanClass != null) {
            try {
                result = dbDAO.del(id, beanClass);
            } catch (Exception e) {
                logger.error(e);
                throw new Exception(e);
            }
        }
        return result;
    }

    /**
     * Deletes every id in one transaction, so a failure on any id rolls back all of them. As in
     * saveList, the result is the flag of the last call: for ids {3, 7} it is the flag returned
     * for 7. A null or empty array returns false.
     */
    public boolean delList(long[] ids, Class<?> beanClass) {
        boolean result = false;
        if (ids != null && ids.length > 0) {
            TransactionManager tx = DbUtils.getTranManager();
            try {
                tx.beginTransaction();
                for (int i = 0; i < ids.length; i++) {
                    long id = ids[i];
                    result = dbDAO.del(id, beanClass);
                }
                tx.commitAndClose();
            } catch (Exception e) {
                logger.error("数据库提交失败！");
                logger.error(e);
                result = false;
                try {
                    tx.rollbackAndClose();
                } catch (Exception ex) {
                    logger.error("数据库回滚失败！");
                    logger.error(ex);
                }
            }
        }
        return result;
    }

    /**
     * Runs outside any transaction. Null comes back for a null beanClass, for a DAO exception, or
     * for whatever null the DAO itself returns, so callers cannot tell these apart.
     */
    public Object getById(long id, Class<?> beanClass) {
        Object obj = null;
        if (beanClass != null) {
            try {
                obj = dbDAO.getById(id, beanClass);
            } catch (Exception e) {
                logger.error("数据库提交失败！");
                logger.error(e);
                obj = null;
            }
        }
        return obj;
    }

    /**
     * Same null-on-failure rule as getById, applied to fetching every row of beanClass.
     */
    public List<Object> listAll(Class<?> beanClass) {
        List<Object> list = null;
        if (beanClass != null) {
            try {
                list = dbDAO.listAll(beanClass);
            } catch (Exception e) {
                logger.error("数据库提交失败！");
                logger.error(e);
                list = null;
            }
        }
        return list;
    }

    /**
     * Both beanClass and queryCondition must be non-null; otherwise null is returned without any
     * query.
     */
    public List<Object> queryByCondition(Class<?> beanClass, QueryCondition queryCondition) {
        List<Object> result = null;
        if (beanClass != null && queryCondition != null) {
            try {
                result = dbDAO.queryByConditions(beanClass, queryCondition);
            } catch (Exception e) {
                logger.error("数据库提交失败！");
                logger.error(e);
                result = null;
            }
        }
        return result;
    }

    /**
     * pageno and pagesize are forwarded to the DAO unchanged, with no range check here.
     */
    public PageList queryByCondition(Class<?> beanClass, QueryCondition queryCondition, int pageno, int pagesize) {
        PageList result = null;
        if (beanClass != null && queryCondition != null) {
            try {
                result = dbDAO.queryByConditions(beanClass, queryCondition, pageno, pagesize);
            } catch (Exception e) {
                logger.error("数据库提交失败！");
                logger.error(e);
                result = null;
            }
        }
        return result;
    }


    /**
     * Only beanClass and qc are required; oc may be null and is passed to the DAO as given.
     */
    public List<Object> queryByConditions(Class<?> beanClass, QueryCondition qc, OrderByCondition oc) {
        List<Object> result = null;
        if (beanClass != null && qc != null) {
            try {
                result = dbDAO.queryByConditions(beanClass, qc, oc);
            } catch (Exception e) {
                logger.error("数据库提交失败！");
                logger.error(e);
                result = null;
            }
        }
        return result;
    }

    public PageList queryByConditions(Class<?> beanClass, QueryCondition qc, OrderByCondition oc, int pageno, int pagesize) {
        PageList result = null;
        if (beanClass != null && qc != null) {
            try {
                result = dbDAO.queryByConditions(beanClass, qc, oc, pageno, pagesize);
            } catch (Exception e) {
                logger.error("数据库提交失败！");
                logger.error(e);
                result = null;
            }
        }
        return result;
    }

    /**
     * Case analysis: a null beanClass or two null conditions return null. Exactly one condition
     * delegates to the single-condition queryByCondition, and queryType is ignored. Both
     * conditions go to the DAO joined by queryType.
     */
    public List<Object> queryByConditions(Class<?> beanClass, QueryCondition queryCondition1, String queryType, QueryCondition queryCondition2) {
        List<Object> result = null;
        if (beanClass == null) {
            return result;
        } else {
            if (queryCondition1 == null && queryCondition2 == null) {
                return result;
            }

            if (queryCondition1 != null && queryCondition2 == null) {
                result = this.queryByCondition(beanClass, queryCondition1);
            }
            if (queryCondition1 == null && queryCondition2 != null) {
                result = this.queryByCondition(beanClass, queryCondition2);
            }

            if (queryCondition1 != null && queryCondition2 != null) {
                // A null or blank queryType falls back to QueryCondition.and; for example "  "
                // trims to "" and is replaced.
                if (queryType == null || "".equals(queryType.trim())) {
                    queryType = QueryCondition.and;
                }
                try {
                    result = dbDAO.queryByConditions(beanClass, queryCondition1, queryType, queryCondition2);
                } catch (Exception e) {
                    logger.error("数据库提交失败！");
                    logger.error(e);
                    result = null;
                }
            }
        }
        return result;
    }

    /**
     * Same case analysis as the list version; the one-condition cases use the paged
     * queryByCondition, so pageno and pagesize still apply there.
     */
    public PageList queryByConditions(Class<?> beanClass, QueryCondition queryCondition1, String queryType, QueryCondition queryCondition2, int pageno, int pagesize) {
        PageList result = null;
        if (beanClass == null) {
            return result;
        } else {
            if (queryCondition1 == null && queryCondition2 == null) {
                return result;
            }

            if (queryCondition1 != null && queryCondition2 == null) {
                result = this.queryByCondition(beanClass, queryCondition1, pageno, pagesize);
            }
            if (queryCondition1 == null && queryCondition2 != null) {
                result = this.queryByCondition(beanClass, queryCondition2, pageno, pagesize);
            }

            if (queryCondition1 != null && queryCondition2 != null) {
                if (queryType == null || "".equals(queryType.trim())) {
                    queryType = QueryCondition.and;
                }
                try {
                    result = dbDAO.queryByConditions(beanClass, queryCondition1, queryType, queryCondition2, pageno, pagesize);
                } catch (Exception e) {
                    logger.error("数据库提交失败！");
                    logger.error(e);
                    result = null;
                }
            }
        }
        return result;
    }

    /**
     * When only one condition is given, the call falls back to the single-condition
     * queryByCondition, which takes no ordering, so oc is dropped. oc reaches the DAO only when
     * both conditions are present.
     */
    public List<Object> queryByConditions(Class<?> beanClass, QueryCondition queryCondition1, String queryType, QueryCondition queryCondition2, OrderByCondition oc) {
        List<Object> result = null;
        if (beanClass == null) {
            return result;
        } else {
            if (queryCondition1 == null && queryCondition2 == null) {
                return result;
            }

            if (queryCondition1 != null && queryCondition2 == null) {
                result = this.queryByCondition(beanClass, queryCondition1);
            }
            if (queryCondition1 == null && queryCondition2 != null) {
                result = this.queryByCondition(beanClass, queryCondition2);
            }

            if (queryCondition1 != null && queryCondition2 != null) {
                if (queryType == null || "".equals(queryType.trim())) {
                    queryType = QueryCondition.and;
                }
                try {
                    result = dbDAO.queryByConditions(beanClass, queryCondition1, queryType, queryCondition2, oc);
                } catch (Exception e) {
                    logger.error("数据库提交失败！");
                    logger.error(e);
                    result = null;
                }
            }
        }
        return result;
    }

    /**
     * Combines the paging and ordering rules above: one condition gives a paged but unordered
     * call, and two conditions pass oc, pageno and pagesize to the DAO together.
     */
    public PageList queryByConditions(Class<?> beanClass, QueryCondition queryCondition1, String queryType, QueryCondition queryCondition2, OrderByCondition oc, int pageno, int pagesize) {
        PageList result = null;
        if (beanClass == null) {
            return result;
        } else {
            if (queryCondition1 == null && queryCondition2 == null) {
                return result;
            }

            if (queryCondition1 != null && queryCondition2 == null) {
                result = this.queryByCondition(beanClass, queryCondition1, pageno, pagesize);
            }
            if (queryCondition1 == null && queryCondition2 != null) {
                result = this.queryByCondition(beanClass, queryCondition2, pageno, pagesize);
            }

            if (queryCondition1 != null && queryCondition2 != null) {
                if (queryType == null || "".equals(queryType.trim())) {
                    queryType = QueryCondition.and;
                }
                try {
                    result = dbDAO.queryByConditions(beanClass, queryCondition1, queryType, queryCondition2, oc, pageno, pagesize);
                } catch (Exception e) {
                    logger.error("数据库提交失败！");
                    logger.error(e);
                    result = null;
                }
            }
        }
        return result;
    }

    /**
     * Null beanClass, null sql or whitespace-only sql return null without a query; any other sql
     * text goes to the DAO as given.
     */
    public List<Object> queryBySql(Class<?> beanClass, String sql) {
        List<Object> result = null;
        if (beanClass != null && sql != null && !"".equals(sql.trim())) {
            try {
                result = dbDAO.queryBySql(beanClass, sql);
            } catch (Exception e) {
                logger.error("数据库提交失败！");
                logger.error(e);
                result = null;
            }
        }
        return result;
    }

    /**
     * Runs one statement in its own transaction. sql reaches the DAO without a null or blank
     * check, and whatever the DAO throws ends in a rollback attempt and false.
     */
    public boolean doSql(String sql) {
        boolean result = false;
        TransactionManager tx = DbUtils.getTranManager();
        try {
            tx.beginTransaction();
            result = dbDAO.doSql(sql);
            tx.commitAndClose();
        } catch (Exception e) {
            logger.error("数据库提交失败！");
            logger.error(e);
            result = false;
            try {
                tx.rollbackAndClose();
            } catch (Exception ex) {
                logger.error("数据库回滚失败！");
                logger.error(ex);
            }
        }
        return result;
    }

    /**
     * Transaction-free statement; DAO failures are logged and rethrown wrapped, leaving rollback
     * to the caller.
     */
    public boolean doSqlNoTransaction(String sql) throws Exception {
        boolean result = false;
        try {
            result = dbDAO.doSql(sql);
        } catch (Exception e) {
            logger.error(e);
            throw new Exception(e);
        }
        return result;
    }

    /**
     * Runs all statements in one transaction so they commit or roll back together, and returns the
     * last statement's flag. An empty list commits with no statements and returns false. A null
     * list throws inside the try, so it too ends in a rollback attempt and false.
     */
    public boolean doSql(List<String> sqls) {
        boolean result = false;
        TransactionManager tx = DbUtils.getTranManager();
        try {
            tx.beginTransaction();
            for (String sql : sqls) {
                result = dbDAO.doSql(sql);
            }
            tx.commitAndClose();
        } catch (Exception e) {
            logger.error("数据库提交失败！");
            logger.error(e);
            result = false;
            try {
                tx.rollbackAndClose();
            } catch (Exception ex) {
                logger.error("数据库回滚失败！");
                logger.error(ex);
            }
        }
        return result;
    }


    /**
     * 根据字段值查询列表
     * @param beanClass Class<?> 类
     * @param columnName String 字段名
     * @param columnValueStr String 字段值
     * @return List<Object>
     */
    public List<Object> searchListByColumn(Class<?> beanClass, String columnName,
                                           String columnValueStr) {
        //条件
        QueryCondition qc = new QueryCondition(columnName, QueryCondition.eq, columnValueStr);
        // Builds a QueryCondition.eq match of columnName against columnValueStr; the null checks
        // and the null-on-failure result come from queryByCondition.
        return queryByCondition(beanClass, qc);
    }

    /**
     * 根据字段值查询列表
     * @param beanClass Class<?> 类
     * @param columnName String 字段名
     * @param columnValueStr String 字段值
     * @param orderColumn String 排序字段
     * @param orderType String 排序方式 asc
     * @return List<Object>
     */
    public List<Object> searchListByColumn(Class<?> beanClass, String columnName,
                                           String columnValueStr,String orderColumn,String orderType) {
        //条件
        QueryCondition qc = new QueryCondition(columnName, QueryCondition.eq, columnValueStr);
        // oc stays null when orderColumn is null or empty, giving an unordered query. The check
        // does not trim, so " " still builds an OrderByCondition; orderType is passed on
        // unchecked.
        OrderByCondition oc = null;
        if(orderColumn!=null&&!"".equals(orderColumn)){
            oc = new OrderByCondition(orderColumn, orderType);
        }
        return queryByConditions(beanClass, qc,oc);
    }

    /**
     * Deletes whatever matches queryCondition in one transaction. A null beanClass or condition
     * returns false before any transaction manager is obtained.
     */
    public boolean delByConditions(Class<?> beanClass, QueryCondition queryCondition) {
        boolean result = false;
        if (beanClass != null && queryCondition != null) {
            TransactionManager tx = DbUtils.getTranManager();
            try {
                tx.beginTransaction();
                result = dbDAO.delByConditions(beanClass, queryCondition);
                tx.commitAndClose();
            } catch (Exception e) {
                logger.error("数据库删除失败！");
                logger.error(e);
                result = false;
                try {
                    tx.rollbackAndClose();
                } catch (Exception ex) {
                    logger.error("数据库删除回滚失败！");
                    logger.error(ex);
                }
            }
        }
        return result;
    }

    /**
     * Transaction-free form of delByConditions; failures are logged and rethrown wrapped, so the
     * caller must roll back.
     */
    public boolean delByConditionsNoTransaction(Class<?> beanClass, QueryCondition queryCondition) throws Exception {
        boolean result = false;
        if (beanClass != null && queryCondition != null) {
            try {
                result = dbDAO.delByConditions(beanClass, queryCondition);
            } catch (Exception e) {
                logger.error("数据库删除失败！");
                logger.error(e);
                throw new Exception(e);
            }
        }
        return result;
    }
}
