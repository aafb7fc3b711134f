/*
 * Picks a dialect rewriter for a JDBC connection and turns a query into a one-row form used to
 * read column metadata. generate walks the static rewriter list in order and uses the first one
 * whose match accepts the connection. cut and findRightParen remove every occurrence of a phrase,
 * each up to the end of its enclosing parenthesis.
 */
package com.seldatix.ir.common.database.explorer;

import com.seldatix.ir.util.common.StringUtil;

import java.sql.Connection;
import java.sql.SQLException;

public class MetaQueryGenerator {
	/**
	 * Order matters: if more than one rewriter could accept a connection, the earliest entry wins.
	 */
	static MetaQuery[] queries = null;

	static {
		queries = new MetaQuery[] { 
		        new MetaQueryOracle()
				, new MetaQuerySqlServer()
				, new MetaQueryPostgres()
				, new MetaQueryInformix()
				, new MetaQueryMysql()
				, new MetaQueryDB2()
				, new MetaQueryTibero()
				, new MetaQueryCubrid()
				, new MetaQueryAltibase()
		};
	}

	/**
	 * Returns null when no rewriter matches. An SQLException thrown by any match call propagates
	 * and ends the search.
	 */
	public static String generate(Connection conn, String query) throws SQLException {
		for (int i = 0; i < queries.length; i++) {
			boolean result = queries[i].match(conn);
			if (result) {
				return queries[i].toString(query);
			}
		}
		return null;
	}
	
	/**
	 * Repeatedly cuts from the first occurrence of the phrase to the closing parenthesis of the
	 * group that contains it, or to the end of the text. Example: '(select x from t order by a)
	 * order by b' with 'order by' first becomes '(select x from t ) order by b', then '(select x
	 * from t ) '. Matching is case-sensitive and takes no account of quotes.
	 */
	public static String cut(String sql, String phrase) {
		// 모든 orderby를 없애야 함.
		int from = sql.indexOf(phrase);
		
		int end = 0;
		while(from != -1) {
			if(from == -1) continue;
			
			end = findRightParen(sql, from);
			
			if(end == -1)
				end = sql.length();
			
			String header = sql.substring(0, from);
			String footer = sql.substring(end, sql.length());
			
			sql = header + footer;
			
			from = sql.indexOf(phrase);
		}		
		return sql;
	}
	
	/**
	 * Tracks nesting depth starting from offset. Returns the index of the first ')' that closes a
	 * group opened before offset, or the string length when there is none.
	 */
	private static int findRightParen(String str, int offset) {
        int level = 0;
        int len = str.length();

		for (int i = offset; i < len; i++) {
			char c = str.charAt(i);
			if (c == '(') {
				level++;
			} else if (c == ')') {
				if (--level == -1)
					return i;
			}
		}
		return len;
	}
	
	public static void main(String[] args) {
		System.out.println("  a\t\tb bc cafawe j alk fjlk jfal \t tea\n\n\rtkl ");
		System.out.println(StringUtil.replaceWhiteSpaceToSingleSpace("  a\t\tb bc cafawe j alk fjlk jfal \t tea\n\n\rtkl "));
		
		String q;
		new MetaQueryGenerator();
		q = "select orderOfTermInResearchArea from CategoryAreaOfTopicTerm";
		System.out.println(MetaQueryGenerator.cut(q, "from"));
		
		q = "select orderOfTermInResearchArea from CategoryAreaOfTopicTerm order by abc";
		System.out.println(MetaQueryGenerator.cut(q, "order by"));
		
		q = "select orderOfTermInResearchArea from CategoryAreaOfTopicTerm where a=' order by ' order by abc";
		System.out.println(MetaQueryGenerator.cut(q, "order by"));
		
		q = "select asdf from (select orderOfTermInResearchArea from fromTable where a=' asdf ' order by abc) order by bbb";
		System.out.println(MetaQueryGenerator.cut(q, "order by"));
		
		
	}

}
