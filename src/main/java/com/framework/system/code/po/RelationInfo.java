package com.framework.system.code.po;

/**
 * Relation data passed to the code templates; relation is expected to hold one of the four type
 * constants below.
 */
public class RelationInfo {
	// 实体关系映射类型
	public final static String OneToOne = "OneToOne";
	/**
	 * These values are plain strings compared by the templates, so their spelling must match what
	 * the vm files test for.
	 */
	public final static String OneToMany = "OneToMany";
	public final static String ManyToOne = "ManyToOne";
	public final static String ManyToMany = "ManyToMany";
	private String relation;
	private String joinColumn;
	private String joinColumnFirstUpper;
	private String joinColumnUpper;
	/**
	 * In the sample it is set to "Y"; the shown code never reads it.
	 */
	private String jionFirst;
	/**
	 * @return the relation
	 */
	public String getRelation() {
		return relation;
	}
	/**
	 * @param relation the relation to set
	 */
	public void setRelation(String relation) {
		this.relation = relation;
	}
	/**
	 * @return the joinColumn
	 */
	public String getJoinColumn() {
		return joinColumn;
	}
	/**
	 * @param joinColumn the joinColumn to set
	 */
	public void setJoinColumn(String joinColumn) {
		this.joinColumn = joinColumn;
	}
	/**
	 * @return the joinColumnFirstUpper
	 */
	public String getJoinColumnFirstUpper() {
		return joinColumnFirstUpper;
	}
	/**
	 * @param joinColumnFirstUpper the joinColumnFirstUpper to set
	 */
	public void setJoinColumnFirstUpper(String joinColumnFirstUpper) {
		this.joinColumnFirstUpper = joinColumnFirstUpper;
	}
	/**
	 * @return the joinColumnUpper
	 */
	public String getJoinColumnUpper() {
		return joinColumnUpper;
	}
	/**
	 * @param joinColumnUpper the joinColumnUpper to set
	 */
	public void setJoinColumnUpper(String joinColumnUpper) {
		this.joinColumnUpper = joinColumnUpper;
	}
	/**
	 * @return the jionFirst
	 */
	public String getJionFirst() {
		return jionFirst;
	}
	/**
	 * @param jionFirst the jionFirst to set
	 */
	public void setJionFirst(String jionFirst) {
		this.jionFirst = jionFirst;
	}
}
