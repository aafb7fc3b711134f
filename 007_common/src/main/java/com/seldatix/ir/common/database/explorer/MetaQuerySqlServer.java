/*
 * Builds a SQL Server one-row query. Whitespace is normalised with StringUtil, every ORDER BY
 * clause is cut out, and the remainder is wrapped as SELECT TOP 1 over a derived table aliased
 * IR_METAINFO_TEMP_ALIAS. cut and findRightParen repeat the phrase-stripping logic of
 * MetaQueryGenerator; matching is inherited.
 */
package com.seldatix.ir.common.database.explorer;

import com.seldatix.ir.util.common.StringUtil;
import com.seldatix.ir.util.rdbms.driver.SqlServerDriver;

public class MetaQuerySqlServer extends SqlServerDriver implements MetaQuery {

	@Override
	public String toString(String query) {
		String header = "SELECT TOP 1 * FROM ( ";
		query = StringUtil.replaceWhiteSpaceToSingleSpace(query);
		// Any letter case is first normalised to upper case, then ORDER BY with a space on each side is removed.
		query = query.replaceAll("(?i) order by ", " ORDER BY ");
		// The phrase includes its surrounding spaces, so an ORDER BY not flanked by spaces is left
		// in place. Example, assuming single spaces: 'select a from t order by abc' becomes
		// 'select a from t', and the result is 'SELECT TOP 1 * FROM ( select a from t )
		// IR_METAINFO_TEMP_ALIAS '.
		query = cut(query, " ORDER BY ");
		
		String footer = " ) IR_METAINFO_TEMP_ALIAS ";
		
		return new StringBuffer().append(header).append(query).append(footer).toString();

	}
	
	//sqlserver만 요로케 (select에 order by가 들어갈 수 없음. 
	public static String cut(String sql, String phrase) {
		// 모든 orderby를 없애야 함.
		int from = sql.indexOf(phrase);
		
		int end = 0;
		while(from != -1) {
			// end points at the ')' that closes the enclosing subquery, so only that subquery's
			// ORDER BY tail is removed and the parenthesis is kept. A top-level clause is cut to
			// the end of the text.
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
	 * Depth is zero at offset; a ')' that drops it to -1 closes the group that contains the
	 * phrase.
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
		MetaQuerySqlServer a = new MetaQuerySqlServer();
		q = "select orderOfTermInResearchArea from CategoryAreaOfTopicTerm";
		System.out.println(a.toString(q));
		
		q = "select orderOfTermInResearchArea from CategoryAreaOfTopicTerm order by abc";
		System.out.println(a.toString(q));
		
		q = "select orderOfTermInResearchArea from CategoryAreaOfTopicTerm where a=' order by ' order by abc";
		System.out.println(a.toString(q));
		
	}

}
