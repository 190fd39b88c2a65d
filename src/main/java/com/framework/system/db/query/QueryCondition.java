/*
 * Holds one SQL filter term (column name, operator text, bound value, optional date format) and
 * chains terms into a singly linked list. Each node's queryType says how that node joins the node
 * after it. andCondition and orCondition append to the tail, so a.andCondition(b);
 * a.orCondition(c) reads a AND b OR c. QueryConditionToSQL walks the chain from its head.
 */
package com.framework.system.db.query;

/**
 * 查询条件类
 * 参数1：查询字段名
 * 参数2：查询条件
 * 参数3：字段值
 * 
 * 加入多个条件时：编译器会主动加入括号
 *      自动关联别名
 *      ==========操作符==========
 *       "= ",">=","<="," like ","between","regexp"
 *
 */
public class QueryCondition {
	/**
	 * Operator constants are the literal text spliced into SQL between the column and its
	 * placeholder; isNull and isNotNull take no value.
	 */
	public static final String and = "AND";
	public static final String or = "OR";
	public static final String eq = "=";
	public static final String gt = ">";
	public static final String ge = ">=";
	public static final String lt = "<";
	public static final String le = "<=";
	public static final String like = "like";
	public static final String in = "in";
	public static final String isNull = "is Null";
	public static final String isNotNull = "is Not Null";
	public static final String between = "between";
	public static final String regexp = "regexp";
	private String name;//查询字段名
	private String operate;//查询条件
	private Object value;//字段名对应值
	
	/**
	 * Set on the earlier node by andCondition or orCondition; stays null on the last node of a
	 * chain.
	 */
	private String queryType;//与下一条条件查询方式：AND，OR
	private QueryCondition queryNextCondition;//下一条查询条件
	private String dateFormate;//STR_TO_DATE 使用的日期格式字符串: "%Y-%m-%d"...
	
	public QueryCondition(){
		
	}
	public QueryCondition(String name,String operate, Object value){
		this.name = name;
		this.operate = operate;
		this.value = value;
	}
	
	public QueryCondition(String name,String operate, Object value,String dateFormate){
		this.name = name;
		this.operate = operate;
		this.value = value;
		this.dateFormate = dateFormate;
	}
	public String getName() {
		return name;
	}
	public String getOperate() {
		return operate;
	}
	public Object getValue() {
		return value;
	}
	public String getQueryType() {
		return queryType;
	}
	
	public QueryCondition getQueryNextCondition() {
		return queryNextCondition;
	}
	public String getDateFormate() {
		return dateFormate;
	}
	
	public void setDateFormate(String dateFormate) {
		this.dateFormate = dateFormate;
	}
	/**
	 * Walks to the tail and links qc there, so calling it on the head still appends at the end. If
	 * qc already has its own chain, that whole chain is attached. A null qc leaves the chain
	 * unchanged.
	 */
	public void andCondition(QueryCondition qc){
		if(qc != null){
			QueryCondition nextCondition = this.getQueryNextCondition();
			if(nextCondition!=null){
				while(nextCondition.getQueryNextCondition() != null){
					nextCondition = nextCondition.getQueryNextCondition();
				}
				nextCondition.queryType = QueryCondition.and;
				nextCondition.queryNextCondition = qc;
			}else{
				this.queryNextCondition = qc;
				this.queryType = QueryCondition.and;
			}
		}
	}
	/**
	 * Same tail append as andCondition, but the join written onto the old tail is OR.
	 */
	public void orCondition(QueryCondition qc){
		if(qc != null){
			QueryCondition nextCondition = this.getQueryNextCondition();
			if(nextCondition!=null){
				while(nextCondition.getQueryNextCondition() != null){
					nextCondition = nextCondition.getQueryNextCondition();
				}
				nextCondition.queryType = QueryCondition.or;
				nextCondition.queryNextCondition = qc;
			}else{
				this.queryNextCondition = qc;
				this.queryType = QueryCondition.or;
			}
		}
	}
}
