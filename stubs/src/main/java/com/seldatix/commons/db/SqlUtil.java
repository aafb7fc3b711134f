// Stand-in for the outside library com.seldatix.commons, written from this program's calls.
package com.seldatix.commons.db;

/** Builds plain SQL text with ? placeholders for the values. */
public final class SqlUtil {

	private SqlUtil() {
	}

	/** The word that joins conditions: true for "and", false for "or". */
	public static final class Connectives {

		private Connectives() {
		}

		public static String toString(boolean and) {
			return and ? "and" : "or";
		}
	}

	/** The sort direction: true for "asc", false for "desc". */
	public static final class Order {

		private Order() {
		}

		public static String toString(boolean ascending) {
			return ascending ? "asc" : "desc";
		}
	}

	/** "select c1, c2 from table" */
	public static String generateSelectSql(String table, String[] columns) {
		StringBuffer sql = new StringBuffer("select ");
		appendList(sql, columns, "", ", ");
		return sql.append(" from ").append(table).toString();
	}

	/** "insert into table (c1, c2) values (?, ?)" */
	public static String generateInsertSql(String table, String[] columns) {
		StringBuffer sql = new StringBuffer("insert into ").append(table).append(" (");
		appendList(sql, columns, "", ", ");
		sql.append(") values (");
		for (int i = 0; i < columns.length; i++) {
			sql.append(i == 0 ? "?" : ", ?");
		}
		return sql.append(')').toString();
	}

	/** "update table set c1 = ?, c2 = ? where k1 = ? and k2 = ?" */
	public static String generateUpdateSql(String table, String[] columns, String[] keys) {
		StringBuffer sql = new StringBuffer("update ").append(table).append(" set ");
		appendList(sql, columns, " = ?", ", ");
		if (keys.length > 0) {
			sql.append(" where ");
			appendList(sql, keys, " = ?", " and ");
		}
		return sql.toString();
	}

	/** "column = ?" */
	public static void appendStringEquals(StringBuffer sql, String column) {
		appendOperation(sql, column, " = ");
	}

	/** "(column = ? or column = ? ...)" with count terms, joined by and when and is true. */
	public static void appendStringEquals(StringBuffer sql, String column, int count, boolean and) {
		sql.append('(');
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sql.append(' ').append(Connectives.toString(and)).append(' ');
			}
			appendStringEquals(sql, column);
		}
		sql.append(')');
	}

	/** "(c1 = ? and c2 = ?)", joined by or when and is false. */
	public static void appendStringEquals(StringBuffer sql, String[] columns, boolean and) {
		sql.append('(');
		appendList(sql, columns, " = ?", ' ' + Connectives.toString(and) + ' ');
		sql.append(')');
	}

	/** "column like ?" */
	public static void appendStringLike(StringBuffer sql, String column) {
		appendOperation(sql, column, " like ");
	}

	/** column, operator and a placeholder, e.g. "column >= ?" */
	public static void appendOperation(StringBuffer sql, String column, String operator) {
		sql.append(column).append(operator).append('?');
	}

	/** "(column >= ? and column < ?)": the first value is included, the second is not. */
	public static void appendInclusiveExclusiveBetween(StringBuffer sql, String column) {
		sql.append('(');
		appendOperation(sql, column, " >= ");
		sql.append(" and ");
		appendOperation(sql, column, " < ");
		sql.append(')');
	}

	private static void appendList(StringBuffer sql, String[] items, String suffix, String delimiter) {
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				sql.append(delimiter);
			}
			sql.append(items[i]).append(suffix);
		}
	}
}
