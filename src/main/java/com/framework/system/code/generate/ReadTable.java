/*
 * Reads one table's columns from information_schema.COLUMNS in table order and builds a Columnt
 * per row for the code templates, deriving the camel-case property name with toPropertyName and
 * the Java type name with toJavaType. The query uses the calling thread's DbUtils connection; only
 * the statement and result set are closed here.
 */
package com.framework.system.code.generate;

import com.framework.system.code.po.Columnt;
import com.framework.system.db.connect.DbUtils;
import com.framework.system.util.StringUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Reads a table's columns from information_schema for the code templates.
 */
public class ReadTable {

	private static Logger logger = Logger.getLogger(ReadTable.class);

	/**
	 * 读取表的字段信息，按字段顺序
	 * @param tableName 表名
	 * @param schema 数据库名
	 */
	public List<Columnt> readColumntByTableName(String tableName, String schema) {
		// Returned even when the query fails: the error is only logged, so the caller gets the
		// columns read so far, often none.
		List<Columnt> result = new ArrayList<Columnt>();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			// Table name and schema are bound as parameters; ORDINAL_POSITION keeps the list in
			// the table's column order.
			String sql = "select COLUMN_NAME, DATA_TYPE, COLUMN_TYPE, COLUMN_COMMENT, COLUMN_KEY, EXTRA from information_schema.COLUMNS"
					+ " where TABLE_NAME = ? and TABLE_SCHEMA = ? order by ORDINAL_POSITION";
			pstmt = DbUtils.createPreparedStmt(DbUtils.getConnection(), sql);
			pstmt.setString(1, tableName);
			pstmt.setString(2, schema);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				Columnt columnt = new Columnt();
				columnt.setColumnName(rs.getString("COLUMN_NAME"));
				columnt.setPropertyName(toPropertyName(columnt.getColumnName()));
				columnt.setPropertyNameFirstUpper(StringUtil.firstUpperCase(columnt.getPropertyName()));
				// COLUMN_TYPE is passed too because only it shows the width and the unsigned flag.
				columnt.setJavaType(toJavaType(rs.getString("DATA_TYPE"), rs.getString("COLUMN_TYPE")));
				columnt.setComment(rs.getString("COLUMN_COMMENT"));
				columnt.setPrimaryKey("PRI".equals(rs.getString("COLUMN_KEY")));
				columnt.setAutoIncrement(rs.getString("EXTRA").contains("auto_increment"));
				result.add(columnt);
			}
		} catch (Exception e) {
			logger.error("读取表字段失败！");
			logger.error(e);
		} finally {
			DbUtils.closeResultSet(rs);
			DbUtils.closePreparedStmt(pstmt);
		}
		return result;
	}

	/**
	 * 字段名转属性名：ROLE_NAME 转为 roleName
	 */
	private String toPropertyName(String columnName) {
		StringBuffer name = new StringBuffer();
		// Each later part is capitalized: ROLE_NAME gives role + Name = roleName. Empty parts add
		// nothing, and a part after an empty start stays lower case, so _ID gives id.
		for (String part : columnName.toLowerCase().split("_")) {
			name.append(name.length() == 0 ? part : StringUtil.firstUpperCase(part));
		}
		return name.toString();
	}

	/**
	 * 字段类型转为JDBC驱动读出的Java类型
	 */
	private String toJavaType(String dataType, String columnType) {
		switch (dataType.toLowerCase()) {
		case "tinyint":
			// Only a width of 1 is read as Boolean; tinyint(4) gives Integer.
			return columnType.startsWith("tinyint(1)") ? "Boolean" : "Integer";
		case "smallint":
		case "mediumint":
			return "Integer";
		case "int":
			// Unsigned values can exceed the signed range, so the next wider type is used: int
			// unsigned gives Long, bigint unsigned gives BigInteger.
			return columnType.contains("unsigned") ? "Long" : "Integer";
		case "bigint":
			return columnType.contains("unsigned") ? "java.math.BigInteger" : "Long";
		case "bit":
			return "Boolean";
		case "float":
			return "Float";
		case "double":
			return "Double";
		case "decimal":
			return "java.math.BigDecimal";
		case "char":
		case "varchar":
		case "tinytext":
		case "text":
		case "mediumtext":
		case "longtext":
		case "enum":
		case "set":
			return "String";
		case "date":
		case "year":
			return "java.sql.Date";
		case "time":
			return "java.sql.Time";
		case "datetime":
			return "java.time.LocalDateTime";
		case "timestamp":
			return "java.sql.Timestamp";
		case "binary":
		case "varbinary":
		case "tinyblob":
		case "blob":
		case "mediumblob":
		case "longblob":
			return "byte[]";
		default:
			return "Object";
		}
	}
}
