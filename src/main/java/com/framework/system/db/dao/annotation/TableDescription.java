/*
 * Runtime-visible class annotation that gives an entity its table name. Each SQL builder in
 * BaseOperator reads the table name from it.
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
@Target({ ElementType.TYPE })
@Documented
@Inherited
public @interface TableDescription {
	//表名
	public String name() default "T_TEMP";
}
