/*
 * Builds SQL strings for entity classes from their TableDescription and ColumnDescription
 * annotations, and inspects entity instances through reflection. Each builder reads the table name
 * from the class annotation. Where columns are needed, it walks getDeclaredFields, so only fields
 * declared on the class itself are seen, and the ? placeholders follow that field order. When the
 * table annotation or the fields are missing, a builder returns a plain message string instead of
 * SQL, so callers must check the text. The only state kept is the shared instance.
 */
package com.framework.system.db.dao.operator;

import com.framework.system.db.dao.annotation.ColumnDescription;
import com.framework.system.db.dao.annotation.RelationlDescription;
import com.framework.system.db.dao.annotation.TableDescription;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Entity类对应数据表的基本操作封装
 */
@SuppressWarnings("unchecked")
public class BaseOperator {

	//单例模式，构建类
	private static BaseOperator baseOperator = new BaseOperator();

	//单例模式
	public static BaseOperator getInstance() {
		// The field is already assigned when the class loads, so this branch runs only if the
		// field has been cleared.
		if (baseOperator == null) {
			baseOperator = new BaseOperator();
		}
		return baseOperator;
	}

	/**
	 * entity对象的创建SQL
	 * @Description:Entity 对象保存时候sql生成
	 */
	public String createObjSQL(Class<?> entity) {

		String sql = "";
		String tableName = "";

		//获取实体类的表名
		if (entity.isAnnotationPresent(TableDescription.class)) {
			TableDescription t_desc = entity.getAnnotation(TableDescription.class);
			tableName = t_desc.name();

			//获取所有属性
			Field[] fields = entity.getDeclaredFields();
			int columnCount = 0;
			if ((fields != null) && (fields.length > 0)) {
				columnCount = fields.length;
				sql = "insert into " + tableName + " ";
				StringBuffer colmstr = new StringBuffer("(");
				StringBuffer valuecolmstr = new StringBuffer(" values (");
				for (int j = 0; j < columnCount; j++) {
					//获取属性字段
					Field f = fields[j];
					//获取数据表字段名称，主要是注解获取
					if (f.isAnnotationPresent(ColumnDescription.class)) {
						ColumnDescription c_desc = f.getAnnotation(ColumnDescription.class);
						if (c_desc != null) {
							//自增主键
							if (c_desc.isPrimaryKey() && c_desc.isAutoIncrement()) {
								// When the skipped key is the last field, the trailing comma in
								// both buffers is replaced with a closing parenthesis. The
								// substring step below cuts that character and closes the list
								// again, so the result matches the comma case.
								if (j == columnCount - 1) {
									colmstr.replace(colmstr.toString().length() - 1, colmstr.toString().length(), ")");
									valuecolmstr.replace(valuecolmstr.toString().length() - 1, valuecolmstr.toString().length(), ")");
								}
								// Auto-increment primary keys get neither a column nor a
								// placeholder in the insert.
								continue;
							} else {
								//非主键
								colmstr.append(c_desc.name() + ",");
								// A primary key that is not auto-increment is inserted like any
								// other column.
								valuecolmstr.append("?,");
							}
						}
					}
				}
				// Cuts the last character, normally the trailing comma, and closes the list. With
				// no columns at all, only the opening parenthesis is cut.
				String colmsql = colmstr.toString().substring(0, colmstr.toString().length() - 1) + ") ";
				String valuecolmsql = valuecolmstr.toString().substring(0, valuecolmstr.toString().length() - 1) + ")";
				// Example: with id (C_ID, primary key, auto-increment) and name (C_NAME), this
				// yields "insert into T (C_NAME)  values (?)".
				sql = sql + colmsql + valuecolmsql;
			} else {
				// Reached only when the class declares no fields. Fields without the annotation
				// are skipped silently in the loop above.
				sql = "class of entity has no column";
			}
		} else {
			sql = "class of entity has no tableName";
		}
		return sql;
	}

	/**
	 * entity对象的修改SQL
	 * @Description:Entity 对象修改操作SQL语句生成
	 */
	public String updateObjByPrimaryKeySQL(Class<?> entity) {
		String sql = "";
		String tableName = "";

		//获取实体类的表名
		if (entity.isAnnotationPresent(TableDescription.class)) {
			TableDescription t_desc = entity.getAnnotation(TableDescription.class);
			tableName = t_desc.name();

			//获取所有属性
			Field[] fields = entity.getDeclaredFields();
			int columnCount = 0;
			if ((fields != null) && (fields.length > 0)) {
				columnCount = fields.length;
				// Example: with id (C_ID, primary key) and name (C_NAME), this builds "update T t
				// set t.C_NAME=? where t.C_ID=?". The set values are bound first and the key last.
				sql = "update " + tableName + " t set";
				StringBuffer colmstr = new StringBuffer(" ");
				StringBuffer wherestr = new StringBuffer(" where t.");
				if (fields != null && fields.length > 0) {
					for (int j = 0; j < columnCount; j++) {
						//获取属性字段
						Field f = fields[j];
						//获取数据表字段名称，主要是注解获取
						if (f.isAnnotationPresent(ColumnDescription.class)) {
							ColumnDescription c_desc = f.getAnnotation(ColumnDescription.class);
							if (c_desc != null) {
								String columnName = c_desc.name();
								//主键
								if (c_desc.isPrimaryKey()) {
									// Primary-key columns go only into the where clause and are
									// never part of the set list.
									wherestr.append(columnName + "=?");
								} else {
									//非主键
									colmstr.append("t." + columnName + "=?,");
								}
							}
						}
					}
					// If the where buffer still holds only its starting text, no primary-key field
					// was found.
					if (" where t.".equals(wherestr.toString())) {
						sql = "class of entity has no primaryKey";
						return sql;
					}
				}

				// Cuts the trailing comma left by the last set column.
				String colmsql = colmstr.toString().substring(0, colmstr.toString().length() - 1);
				sql = sql + colmsql + wherestr.toString();
			} else {
				sql = "class of entity has no column";
			}
		} else {
			sql = "class of entity has no tableName";
		}
		return sql;
	}

	/**
	 * entity对象的删除SQL
	 * @Description:EntityOperate对象删除操作SQL
	 */
	public String delObjByPrimaryKeySQL(Class<?> entity) {
		String sql = "";
		String tableName = "";

		//获取delete from 表名
		if (entity.isAnnotationPresent(TableDescription.class)) {
			TableDescription t_desc = entity.getAnnotation(TableDescription.class);
			tableName = t_desc.name();
			sql = "delete from " + tableName + " where ";

			//获取主键信息
			String primaryKey = getPrimaryKeyName(entity);
			// No alias is used here: "delete from T where C_ID=?".
			sql = sql + primaryKey + "=?";
		} else {
			sql = "class of entity has no tableName";
		}
		return sql;
	}

	/**
	 * entity对象的获取SQL
	 * @Description:EntityOperate对象获取SQL语句生成
	 */
	public String getObjByPrimaryKeySQL(Class<?> entity) {
		String sql = "";
		String tableName = "";

		//获取select * from 表名
		if (entity.isAnnotationPresent(TableDescription.class)) {
			TableDescription t_desc = entity.getAnnotation(TableDescription.class);
			tableName = t_desc.name();
			sql = "select * from " + tableName + " t where t.";

			//获取主键信息
			String primaryKey = getPrimaryKeyName(entity);
			// Example: "select * from T t where t.C_ID=?", using the column name from the first
			// primary-key field.
			sql = sql + primaryKey + "=?";
		} else {
			sql = "class of entity has no tableName";
		}
		return sql;
	}

	/**
	 * entity对象的获取列表sql
	 * 
	 * @Description:getAllListSQL
	 */
	public String getAllListSQL(Class<?> entity) {
		String sql = "";
		String tableName = "";

		//获取select * 表名
		if (entity.isAnnotationPresent(TableDescription.class)) {
			TableDescription t_desc = entity.getAnnotation(TableDescription.class);
			tableName = t_desc.name();
			sql = "select * from " + tableName;

		} else {
			sql = "class of entity has no tableName";
		}
		return sql;
	}

	/**
	 * 对象的条件查询SQL
	 * @Description:getObjSelectTableSQL
	 * @return 
	 */
	public String getObjSelectTableSQL(Class<?> entity) {
		String sql = "";
		String tableName = "";

		//获取select * 表名
		if (entity.isAnnotationPresent(TableDescription.class)) {
			TableDescription t_desc = entity.getAnnotation(TableDescription.class);
			tableName = t_desc.name();
			// Ends with "where ", so the caller appends the condition text. Conditions may use the
			// alias t.
			sql = "select * from " + tableName + " t where ";
		} else {
			sql = "class of entity has no tableName";
		}
		return sql;
	}

	/**
	 * 取得条件查询对象的个数
	 * @param entity
	 * @return
	 */
	public String getObjSelectCountTableSQL(Class<?> entity) {
		String sql = "";
		String tableName = "";

		//获取select count(*) 表名
		if (entity.isAnnotationPresent(TableDescription.class)) {
			TableDescription t_desc = entity.getAnnotation(TableDescription.class);
			tableName = t_desc.name();
			// Same prefix as the plain select with count(*), so the same appended conditions give
			// the matching row count.
			sql = "select count(*) from " + tableName + " t where ";
		} else {
			sql = "class of entity has no tableName";
		}
		return sql;
	}

	/**
	 * 取得条件删除对象的SQL
	 * @param entity
	 * @return
	 */
	public String getObjDelTableSQL(Class<?> entity) {
		String sql = "";
		String tableName = "";

		//获取delete from 表名
		if (entity.isAnnotationPresent(TableDescription.class)) {
			TableDescription t_desc = entity.getAnnotation(TableDescription.class);
			tableName = t_desc.name();
			// This statement has no alias, so appended conditions must name columns without a t.
			// prefix.
			sql = "delete from " + tableName + " where ";
		} else {
			sql = "class of entity has no tableName";
		}
		return sql;
	}

	/**
	 * 主键是否自增长
	 * @param entity
	 * @return
	 */
	public boolean priIsAutoInc(Class<?> entity) {
		boolean result = false;

		Field[] fields = entity.getDeclaredFields();
		if ((fields != null) && (fields.length > 0)) {
			for (Field field : fields) {
				//获取数据表字段名称，主要是注解获取
				if (field.isAnnotationPresent(ColumnDescription.class)) {
					ColumnDescription c_desc = field.getAnnotation(ColumnDescription.class);
					// Stops at the first field marked both primary key and auto-increment.
					if (c_desc != null && c_desc.isPrimaryKey() && c_desc.isAutoIncrement()) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 获取对象的主键属性名称
	 * @Description:getPrimaryKeyPropertyName
	 * @param entity
	 * @return
	 */
	public String getPrimaryKeyPropertyName(Class<?> entity) {
		String name = "";

		Field[] fields = entity.getDeclaredFields();
		if ((fields != null) && (fields.length > 0)) {
			for (Field field : fields) {
				//获取数据表字段名称，主要是注解获取
				if (field.isAnnotationPresent(ColumnDescription.class)) {
					ColumnDescription c_desc = field.getAnnotation(ColumnDescription.class);
					if (c_desc != null && c_desc.isPrimaryKey()) {
						// Returns the Java field name of the first primary-key field, or an empty
						// string if there is none. getPrimaryKeyName returns that field's column
						// name instead.
						name = field.getName();
						break;
					}
				}
			}
		}
		return name;
	}

	/**
	 * 获取主键的列名
	 * @param entity
	 * @return
	 */
	public String getPrimaryKeyName(Class<?> entity) {
		String name = "";

		Field[] fields = entity.getDeclaredFields();
		if ((fields != null) && (fields.length > 0)) {
			for (Field field : fields) {
				//获取数据表字段名称，主要是注解获取
				if (field.isAnnotationPresent(ColumnDescription.class)) {
					ColumnDescription c_desc = field.getAnnotation(ColumnDescription.class);
					if (c_desc != null && c_desc.isPrimaryKey()) {
						name = c_desc.name();
						break;
					}
				}
			}
		}
		return name;
	}

	/**
	 * 主键是否有值
	 * @param entity
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public boolean hasPrimaryKeyValue(Object entity) {
		boolean result = false;
		if (entity != null) {
			Field[] fields = entity.getClass().getDeclaredFields();
			if ((fields != null) && (fields.length > 0)) {
				for (Field field : fields) {
					if (field.isAnnotationPresent(ColumnDescription.class)) {
						ColumnDescription c_desc = field.getAnnotation(ColumnDescription.class);
						if (c_desc != null && c_desc.isPrimaryKey()) {
							String primaryKeyName = field.getName();
							//反射get方法 获取主键值
							String firstLetter = primaryKeyName.substring(0, 1).toUpperCase();
							// Builds the getter name from the field name, for example id gives
							// getId. A missing public no-argument getter throws and ends up in the
							// catch below.
							String getName = "get" + firstLetter + primaryKeyName.substring(1);
							try {
								Method getMethod = entity.getClass().getMethod(getName);
								Object value = getMethod.invoke(entity);
								// Only a positive Long or Integer counts as set. Null, zero,
								// negative values and other types leave the result false.
								if (value instanceof Long) {
									Long valueLong = (Long) value;
									if (valueLong > 0L) {
										result = true;
									}
								} else if (value instanceof Integer) {
									Integer valueInt = (Integer) value;
									if (valueInt > 0) {
										result = true;
									}
								}
							} catch (Exception e) {
								// Reflection failures are printed, and the method then returns
								// false.
								e.printStackTrace();
							}
							//只检查第一个主键字段
							break;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * 取得类的所有属性名称
	 * @param entity
	 * @return
	 */
	public List<String> classPropertyNameList(Class<?> entity) {

		// Stays null rather than empty when no field carries ColumnDescription, so callers must
		// check for null.
		List<String> result = null;
		Field[] fields = entity.getDeclaredFields();
		if ((fields != null) && (fields.length > 0)) {
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				if ((field != null) && (field.isAnnotationPresent(ColumnDescription.class))) {
					//Entity类 属性名称
					String propertyName = field.getName();
					if (result == null) {
						result = new ArrayList();
					}
					result.add(propertyName);
				}
			}
		}
		return result;
	}

	/**
	 * 获取对象的表字段列名集合
	 * @Description:classColumnNameList 
	 * @param entity
	 * @return
	 */
	public List<String> classColumnNameList(Class<?> entity) {

		List<String> result = null;
		Field[] fields = entity.getDeclaredFields();
		if ((fields != null) && (fields.length > 0)) {
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				if ((field != null) && (field.isAnnotationPresent(ColumnDescription.class))) {
					//对应表字段名称
					ColumnDescription c_desc = field.getAnnotation(ColumnDescription.class);
					if (c_desc != null) {
						if (result == null) {
							result = new ArrayList();
						}
						// Column names come in declared-field order under the same filter as
						// classPropertyNameList, so the two lists line up index by index.
						result.add(c_desc.name());
					}
				}
			}
		}
		return result;
	}

	/**
	 * 查看对象的关联属性是否有值
	 * @Description:hasRelationValue
	 * @param entity
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public boolean hasRelationValue(Object entity) {
		boolean result = false;
		if (entity != null) {
			Field[] fields = entity.getClass().getDeclaredFields();
			if ((fields != null) && (fields.length > 0)) {
				for (Field field : fields) {
					if (field.isAnnotationPresent(RelationlDescription.class)) {
						RelationlDescription r_desc = field.getAnnotation(RelationlDescription.class);
						// A field is checked only when its relation() equals the empty string. The
						// annotation's default is not empty, so fields that keep the default are
						// skipped.
						if (r_desc != null && "".equals(r_desc.relation())) {
							String propertyName = field.getName();
							//反射get方法 获取属性值
							String firstLetter = propertyName.substring(0, 1).toUpperCase();
							String getName = "get" + firstLetter + propertyName.substring(1);
							try {
								Method getMethod = entity.getClass().getMethod(getName);
								Object value = getMethod.invoke(entity);
								// Same positive Long or Integer rule as hasPrimaryKeyValue. Any
								// other value type leaves the result false.
								if (value instanceof Long) {
									Long valueLong = (Long) value;
									if (valueLong > 0L) {
										result = true;
									}
								} else if (value instanceof Integer) {
									Integer valueInt = (Integer) value;
									if (valueInt > 0) {
										result = true;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							//只检查第一个匹配的关联字段
							break;
						}
					}
				}
			}
		}
		return result;
	}
}
