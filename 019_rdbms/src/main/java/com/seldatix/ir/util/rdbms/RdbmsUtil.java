package com.seldatix.ir.util.rdbms;

public class RdbmsUtil {

	/**
	 * Keeps a clause given from outside (an ORDER BY built from a request) to one plain clause:
	 * the text is cut at the first statement end ';' or comment start ("--", "/*").
	 * "ORDER BY A DESC; DROP TABLE T" gives "ORDER BY A DESC".
	 */
	public static String validate(String clause) {
		if ( clause == null ) return null;
		int end = clause.length();
		String[] marks = { ";", "--", "/*" };
		for ( int i = 0; i < marks.length; i++ ) {
			int found = clause.indexOf(marks[i]);
			if ( found > -1 && found < end ) end = found;
		}
		return clause.substring(0, end);
	}
}
