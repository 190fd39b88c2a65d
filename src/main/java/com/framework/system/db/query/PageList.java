/*
 * Holds one page of query results with its totals; it only stores values set by the query code.
 */
package com.framework.system.db.query;

import java.util.List;

/**
 * 分页查询结果
 */
public class PageList {
	/**
	 * Page numbers start at 1 in the tests.
	 */
	private int pageno;//页号
	private int pagesize;//页大小
	/**
	 * In the tests 5 records at page size 2 give 3 pages, the last holding one row.
	 */
	private int pageCount;//总页数
	private int recordCount;//总记录数
	private List<Object> resultList;//当前页数据

	public int getPageno() {
		return pageno;
	}
	public void setPageno(int pageno) {
		this.pageno = pageno;
	}
	public int getPagesize() {
		return pagesize;
	}
	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
	public int getPageCount() {
		return pageCount;
	}
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	public int getRecordCount() {
		return recordCount;
	}
	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}
	public List<Object> getResultList() {
		return resultList;
	}
	public void setResultList(List<Object> resultList) {
		this.resultList = resultList;
	}
}
