/*
 * Turns QueryCondition chains and order-by chains into SQL fragments with ? placeholders,
 * prefixing columns with t. except in delConditionToSQLNoT. Each chain is rendered head first, and
 * every further node wraps everything built so far in a new pair of parentheses. Joins are
 * therefore applied strictly left to right, with no AND-over-OR precedence. Callers must bind
 * parameters in the order the placeholders appear, including one per element of a comma-separated
 * in value and two for between.
 */
package com.framework.system.db.query;

/**
 * 一个查询条件返回的SQL语句：(t.column operate ?)
 * 二个查询条件返回的SQL语句： ((t.column1 operate1 ?)AND(t.column2 operate2 ?))
 *
 */
public class QueryConditionToSQL {
	
	/**
	 * 一个QueryCondition条件串成的SQL语句
	 */
	public static String queryConditionToSQL(QueryCondition qc){
		StringBuffer sql = new StringBuffer();
		if(qc != null){
			// A non-blank date format wraps both column and parameter in STR_TO_DATE so they
			// compare as parsed dates. For example, format '%Y-%m-%d' with >= on d gives
			// (STR_TO_DATE(t.d,'%Y-%m-%d') >= STR_TO_DATE(?,'%Y-%m-%d')).
			if(qc.getDateFormate()!=null && !"".equals(qc.getDateFormate().trim())){
				sql.append("(STR_TO_DATE(t."+qc.getName()+",'"+qc.getDateFormate()+"')") .append(" ").append(qc.getOperate()).append(" STR_TO_DATE(?,'"+qc.getDateFormate()+"'))");
			}else if(QueryCondition.in.equals(qc.getOperate()) && qc.getValue() instanceof String && !"".equals(qc.getValue())){
				Object obj = qc.getValue();
				if(obj instanceof String){
					String value =(String)obj;
					if(value!=null && !"".equals(value)){
						String[] arr = value.split(",");
						if (arr != null && arr.length > 0) {
							String temp = "";
							for (int i = 0; i < arr.length; i++) {
								temp = temp + "?,";
							}
							// Drops the trailing comma left by the loop.
							temp = temp .substring(0,temp.length()-1);
							sql.append("(t.").append(qc.getName()).append(" ").append(qc.getOperate())
							.append(" (").append(temp).append("))");
						}
					}
					
				}
			}else{
				sql.append("(t.").append(qc.getName()).append(" ")
				.append(qc.getOperate()).append(placeholder(qc)).append(")");
			}

			// Each step appends the previous node's join word, prepends (, and appends the next
			// term plus an extra ) to close it. Joining a, b, c with AND and then OR yields (((t.a
			// = ?)AND(t.b = ?))OR(t.c = ?)).
			while (qc.getQueryNextCondition() != null) {
				sql.append(qc.getQueryType());
				qc = qc.getQueryNextCondition();
				sql.insert(0, "(");

				if(qc.getDateFormate()!=null && !"".equals(qc.getDateFormate().trim())){
					// Same date form as the head term, with one more ) to close the parenthesis
					// prepended above.
					sql.append("(STR_TO_DATE(t."+qc.getName()+",'"+qc.getDateFormate()+"')") .append(" ").append(qc.getOperate()).append(" STR_TO_DATE(?,'"+qc.getDateFormate()+"')))");
				}else{
					if(QueryCondition.in.equals(qc.getOperate()) && qc.getValue() instanceof String && !"".equals(qc.getValue())){
						Object obj = qc.getValue();
						if(obj instanceof String){
							String value =(String)obj;
							if(value!=null && !"".equals(value)){
								String[] arr = value.split(",");
								if (arr != null && arr.length > 0) {
									String temp = "";
									for (int i = 0; i < arr.length; i++) {
										temp = temp + "?,";
									}
									temp = temp .substring(0,temp.length()-1);
									sql.append("(t.").append(qc.getName()).append(" ").append(qc.getOperate())
									.append(" (").append(temp).append(")))");
								}
							}
							
						}
					}else{
						sql.append("(t.").append(qc.getName()).append(" ")
						.append(qc.getOperate()).append(placeholder(qc)).append("))");
					}

				}
				
			}

		}
		return sql.toString();
	}

	/**
	 * 条件值的占位符：is Null、is Not Null 没有，between 两个，不是逗号分隔字符串的in值一个，其他一个
	 */
	private static String placeholder(QueryCondition qc){
		// Operator matching is exact and case-sensitive, so an operator spelled differently from
		// "is Null" still gets a ? placeholder.
		if(QueryCondition.isNull.equals(qc.getOperate()) || QueryCondition.isNotNull.equals(qc.getOperate())){
			return "";
		}else if(QueryCondition.between.equals(qc.getOperate())){
			return " ? and ?";
		}else if(QueryCondition.in.equals(qc.getOperate())){
			return " (?)";
		}
		return " ?";
	}

	/**
	 * 排序条件-->SQL语句
	 * 样式：order by t.id DESC, t.name ASC,...
	 */
	public static String orderByConditionToSQL(OrderByCondition oc) {
		StringBuffer sql = new StringBuffer();
		if (oc != null) {
			sql.append(" order by t.").append(oc.getName());
			// Only an order type equal to ASC, ignoring case, sorts ascending; a null or any other
			// value yields DESC.
			if (oc.getOrderType() != null
					&& "ASC".equals(oc.getOrderType().toUpperCase())) {
				sql.append(" ASC");
			} else {
				sql.append(" DESC");
			}
			// Further keys follow comma-separated in chain order, so id DESC then name ASC gives "
			// order by t.id DESC, t.name ASC".
			while (oc.getOrderByNextCondition() != null) {
				sql.append(",");
				oc = oc.getOrderByNextCondition();
				sql.append(" t.").append(oc.getName());
				if (oc.getOrderType() != null
						&& "ASC".equals(oc.getOrderType()
								.toUpperCase())) {
					sql.append(" ASC");
				} else {
					sql.append(" DESC");
				}
			}
		}
		return sql.toString();
	}
	/**
	 * 用AND连接二个QueryCondition成的SQL语句
	 */
	public static String andConditionsToSQL(QueryCondition qc1,QueryCondition qc2){
		StringBuffer sql = new StringBuffer();
		// If either argument is null the result is an empty string, not the one non-null side.
		// Each side is rendered by queryConditionToSQL, and the two are joined without spaces
		// inside an outer pair of parentheses.
		if(qc1 != null && qc2 != null){
			String sql1 = queryConditionToSQL(qc1);
			String sql2 = queryConditionToSQL(qc2);
			sql.append("(").append(sql1).append(QueryCondition.and)
		.append(sql2).append(")");               
		}
		return sql.toString();
	}
	
	public static String orConditionsToSQL(QueryCondition qc1,QueryCondition qc2){
		StringBuffer sql = new StringBuffer();
		// Same as andConditionsToSQL but joined with OR; a null on either side yields an empty
		// string.
		if(qc1 != null && qc2 != null){
			String sql1 = queryConditionToSQL(qc1);
			String sql2 = queryConditionToSQL(qc2);
			sql.append("(").append(sql1).append(QueryCondition.or)
		.append(sql2).append(")");               
		}
		return sql.toString();
	}
	/**
	 * 创建sql语句，不使用表别名。in插入多个占位符在传递参数时分别插入
	 */
	public static String delConditionToSQLNoT(QueryCondition qc) {
		StringBuffer sql = new StringBuffer();
		if (qc != null) {
			// Mirrors queryConditionToSQL term for term, but emits the bare column name without
			// the t. prefix, so (name = ?) instead of (t.name = ?).
			if (qc.getDateFormate() != null
					&& !"".equals(qc.getDateFormate().trim())) {
				sql.append("(STR_TO_DATE(")
						.append(qc.getName())
						.append(",'" + qc.getDateFormate() + "')").append(" ")
						.append(qc.getOperate())
						.append(" STR_TO_DATE(?,'" + qc.getDateFormate() + "'))");
			} else {
				if (QueryCondition.in.equals(qc.getOperate()) && qc.getValue() instanceof String && !"".equals(qc.getValue())) {
					Object obj = qc.getValue();
					if (obj instanceof String) {
						String value = (String) obj;
						if (value != null && !"".equals(value)) {
							String[] arr = value.split(",");
							if (arr != null && arr.length > 0) {
								String temp = "";
								for (int i = 0; i < arr.length; i++) {
									temp = temp + "?,";
								}
								temp = temp.substring(0, temp.length() - 1);
								sql.append("(").append(qc.getName()).append(" ")
										.append(qc.getOperate()).append(" (")
										.append(temp).append("))");
							}
						}

					}
				} else {
					sql.append("(").append(qc.getName()).append(" ")
							.append(qc.getOperate()).append(placeholder(qc)).append(")");
				}
			}

			// Same left-nesting as in queryConditionToSQL: every extra node adds one leading ( and
			// one closing ) after its term.
			while (qc.getQueryNextCondition() != null) {
				sql.append(qc.getQueryType());
				qc = qc.getQueryNextCondition();
				sql.insert(0, "(");

				if (qc.getDateFormate() != null
						&& !"".equals(qc.getDateFormate().trim())) {
					sql.append("(STR_TO_DATE(")
							.append(qc.getName())
							.append(",'" + qc.getDateFormate() + "')")
							.append(" ")
							.append(qc.getOperate())
							.append(" STR_TO_DATE(?,'"
									+ qc.getDateFormate() + "')))");
				} else {
					if (QueryCondition.in.equals(qc.getOperate()) && qc.getValue() instanceof String && !"".equals(qc.getValue())) {
						Object obj = qc.getValue();
						if (obj instanceof String) {
							String value = (String) obj;
							if (value != null && !"".equals(value)) {
								String[] arr = value.split(",");
								if (arr != null && arr.length > 0) {
									String temp = "";
									for (int i = 0; i < arr.length; i++) {
										temp = temp + "?,";
									}
									temp = temp.substring(0, temp.length() - 1);
									sql.append("(").append(qc.getName())
											.append(" ").append(qc.getOperate())
											.append(" (").append(temp)
											.append(")))");
								}
							}

						}
					} else {
						sql.append("(").append(qc.getName()).append(" ")
								.append(qc.getOperate()).append(placeholder(qc)).append("))");
					}

				}

			}

		}
		return sql.toString();
	}
}
