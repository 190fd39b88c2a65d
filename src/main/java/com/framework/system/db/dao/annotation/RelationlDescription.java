/*
 * Runtime-visible field annotation describing a join to another table: the relation kind, the
 * joined entity classes and the column on each side. When nothing is set, the defaults describe a
 * ManyToMany join through RoleFunctionEntity.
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
public @interface RelationlDescription {
	
	//表数据 关联方式
	public String relation() default "ManyToMany";
	
	//关联表实体类
	public String joinEntity() default "RoleFunctionEntity";

	// 	当前表字段
	public String joinColumn() default "ROLE_ID";
	
	// 	关联表字段
	public String inverseJoinColumn() default "FUNCTION_ID";
	
	//关联表实体类
	public String inverseJoinEntity() default "FunctionEntity";
}
