package com.framework.system.code.po;

/**
 * One table column as the code templates need it.
 */
public class Columnt {
	/**
	 * ReadTable fills all fields. The two property names are derived from columnName: ROLE_NAME
	 * gives roleName and RoleName.
	 */
	private String columnName;//表字段名：ROLE_NAME
	private String propertyName;//属性名：roleName
	private String propertyNameFirstUpper;//首字母大写的属性名：RoleName
	/**
	 * A type name as source text, such as Integer or java.math.BigDecimal, not a Class.
	 */
	private String javaType;//Java类型
	private String comment;//字段注释
	/**
	 * True for each column of a composite key. autoIncrement comes from the EXTRA text of
	 * information_schema.
	 */
	private boolean primaryKey;//是否主键
	private boolean autoIncrement;//是否自增
	/**
	 * @return the columnName
	 */
	public String getColumnName() {
		return columnName;
	}
	/**
	 * @param columnName the columnName to set
	 */
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	/**
	 * @return the propertyName
	 */
	public String getPropertyName() {
		return propertyName;
	}
	/**
	 * @param propertyName the propertyName to set
	 */
	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}
	/**
	 * @return the propertyNameFirstUpper
	 */
	public String getPropertyNameFirstUpper() {
		return propertyNameFirstUpper;
	}
	/**
	 * @param propertyNameFirstUpper the propertyNameFirstUpper to set
	 */
	public void setPropertyNameFirstUpper(String propertyNameFirstUpper) {
		this.propertyNameFirstUpper = propertyNameFirstUpper;
	}
	/**
	 * @return the javaType
	 */
	public String getJavaType() {
		return javaType;
	}
	/**
	 * @param javaType the javaType to set
	 */
	public void setJavaType(String javaType) {
		this.javaType = javaType;
	}
	/**
	 * @return the comment
	 */
	public String getComment() {
		return comment;
	}
	/**
	 * @param comment the comment to set
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}
	/**
	 * @return the primaryKey
	 */
	public boolean isPrimaryKey() {
		return primaryKey;
	}
	/**
	 * @param primaryKey the primaryKey to set
	 */
	public void setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;
	}
	/**
	 * @return the autoIncrement
	 */
	public boolean isAutoIncrement() {
		return autoIncrement;
	}
	/**
	 * @param autoIncrement the autoIncrement to set
	 */
	public void setAutoIncrement(boolean autoIncrement) {
		this.autoIncrement = autoIncrement;
	}
}
