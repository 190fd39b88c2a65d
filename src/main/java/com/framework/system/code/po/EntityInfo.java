package com.framework.system.code.po;

/**
 * Entity data passed to the code templates.
 */
public class EntityInfo {
	/**
	 * Every field is plain text that goes into the templates as given; nothing here checks or
	 * parses it.
	 */
	private String bussiPackage;//业务包名
	private String createTime;//生成时间
	private String entityName;//实体名：Role
	private String tableName;//表名
	private String tableDescription;//表说明
	/**
	 * A sub package under bussiPackage. With test and junit, the test loads classes from
	 * test.entity.junit and test.service.junit.
	 */
	private String entityPackage;//实体所在子包
	/**
	 * Upper-cased entity name, not the table name: Role gives ROLE while the table is S_ROLE.
	 */
	private String tableUpperName;//大写的实体名：ROLE
	/**
	 * @return the bussiPackage
	 */
	public String getBussiPackage() {
		return bussiPackage;
	}
	/**
	 * @param bussiPackage the bussiPackage to set
	 */
	public void setBussiPackage(String bussiPackage) {
		this.bussiPackage = bussiPackage;
	}
	/**
	 * @return the createTime
	 */
	public String getCreateTime() {
		return createTime;
	}
	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	/**
	 * @return the entityName
	 */
	public String getEntityName() {
		return entityName;
	}
	/**
	 * @param entityName the entityName to set
	 */
	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}
	/**
	 * @return the tableName
	 */
	public String getTableName() {
		return tableName;
	}
	/**
	 * @param tableName the tableName to set
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	/**
	 * @return the tableDescription
	 */
	public String getTableDescription() {
		return tableDescription;
	}
	/**
	 * @param tableDescription the tableDescription to set
	 */
	public void setTableDescription(String tableDescription) {
		this.tableDescription = tableDescription;
	}
	/**
	 * @return the entityPackage
	 */
	public String getEntityPackage() {
		return entityPackage;
	}
	/**
	 * @param entityPackage the entityPackage to set
	 */
	public void setEntityPackage(String entityPackage) {
		this.entityPackage = entityPackage;
	}
	/**
	 * @return the tableUpperName
	 */
	public String getTableUpperName() {
		return tableUpperName;
	}
	/**
	 * @param tableUpperName the tableUpperName to set
	 */
	public void setTableUpperName(String tableUpperName) {
		this.tableUpperName = tableUpperName;
	}
}
