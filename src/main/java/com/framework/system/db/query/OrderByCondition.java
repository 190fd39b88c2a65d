/*
 * One link of a chain of ORDER BY terms, each holding a column name, a direction and the next
 * term.
 */
package com.framework.system.db.query;

/**
 * 排序条件类
 * 参数1：排序字段名
 * 参数2：排序方式：ASC，DESC（默认）
 */
public class OrderByCondition {
	private String name;//排序字段名
	private String orderType;//排序方式
	private OrderByCondition orderByNextCondition;//下一个排序条件

	public OrderByCondition(String name, String orderType){
		this.name = name;
		this.orderType = orderType;
	}
	public String getName() {
		return name;
	}
	public String getOrderType() {
		return orderType;
	}
	public OrderByCondition getOrderByNextCondition() {
		return orderByNextCondition;
	}
	public void andCondition(OrderByCondition oc){
		if(oc != null){
			// Walks to the last term and links oc there, so terms keep the order they were added
			// in; null is ignored.
			OrderByCondition last = this;
			while(last.getOrderByNextCondition() != null){
				last = last.getOrderByNextCondition();
			}
			last.orderByNextCondition = oc;
		}
	}
}
