package com.seldatix.ir.common.database;

/**
 * SQL 조각을 만드는 도우미.
 */
public class SqlAppendUtil {

	/**
	 * " GROUP BY a, b" for the given columns, or "" for none.
	 */
	public static String appendGroupBy(String[] columns) {
		if (columns == null || columns.length == 0) {
			return "";
		}
		StringBuffer buf = new StringBuffer(" GROUP BY ");
		for (int i = 0; i < columns.length; i++) {
			if (i > 0) {
				buf.append(", ");
			}
			buf.append(columns[i]);
		}
		return buf.toString();
	}
}
