package com.seldatix.ir.util.rdbms;

import java.util.regex.Pattern;

public class RdbmsUtil {

	private static final String SORT_KEY = "[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)*(\\s+(ASC|DESC))?";

	private static final Pattern ORDER_CLAUSE = Pattern.compile(
			"\\s*ORDER\\s+BY\\s+" + SORT_KEY + "(\\s*,\\s*" + SORT_KEY + ")*\\s*", Pattern.CASE_INSENSITIVE);

	/**
	 * Lets an ORDER BY clause, one built from a request among them, through only as a plain list
	 * of sort keys: "ORDER BY", then comma-separated column names (dotted or not), each with an
	 * optional ASC or DESC, in any letter case. Such a clause comes back unchanged, e.g.
	 * "ORDER BY A.NO DESC, B.NAME ASC\n". Anything else (a subquery, a function, a literal, a
	 * second statement, a comment) gives "", so no ORDER BY is added. null stays null.
	 */
	public static String validate(String clause) {
		if ( clause == null ) return null;
		return ORDER_CLAUSE.matcher(clause).matches() ? clause : "";
	}
}
