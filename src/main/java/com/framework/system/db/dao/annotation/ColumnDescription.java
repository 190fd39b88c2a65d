/*
 * Runtime-visible field annotation that maps an entity field to a table column and marks it as
 * primary key and/or auto-increment. BaseOperator reads it through reflection to build SQL.
 */
package com.framework.system.db.dao.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SuppressWarnings("all")
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
@Documented
@Inherited
public @interface ColumnDescription
{
	// Used as the column name when a field carries the annotation without setting name.
	public String name() default "C_TEMP";

	//主键 true  非主键 false
	public boolean isPrimaryKey() default false;

	//自增 true  非自增 false
	public boolean isAutoIncrement() default false;
}
