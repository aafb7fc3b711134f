/*
 * Checks a Query before search, throwing SearchException with a numeric code at the first problem
 * in the result range, from field, where sets, order-by, filter or group-by entries. Where sets
 * are first checked one by one, then scanned as a token sequence through the AUTOMATA transition
 * table while a brace depth is counted. verify wraps the check and chooses between throwing and
 * returning false.
 */
package com.seldatix.ir.server.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.common.msg.protocol.query.GroupBySet;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.util.QueryUtil;
import com.seldatix.ir.core.common.SearchException;

public class QuerySetVerifier
{
	/**
	 * Scanner states; END appears only as a target, which is why the table has five rows and six
	 * columns.
	 */
	static final int START = 0;
	static final int BRACE_OPEN = 1;
	static final int BRACE_CLOSE = 2;
	static final int OPERATOR = 3;
	static final int OPERAND = 4;
	static final int END = 5;

	// allowed transitions [current status][next status] while scanning WhereSets
	static final boolean[][] AUTOMATA = new boolean[5][6];

	/**
	 * Example: operand, operator, operand runs START to OPERAND to OPERATOR to OPERAND and may
	 * end; a trailing operator fails because OPERATOR to END is not allowed.
	 */
	static
	{
	    AUTOMATA[START][BRACE_OPEN] = true;
		AUTOMATA[START][OPERAND] = true;

		AUTOMATA[BRACE_OPEN][BRACE_OPEN] = true;
		AUTOMATA[BRACE_OPEN][OPERAND] = true;

		AUTOMATA[BRACE_CLOSE][OPERATOR] = true;
		AUTOMATA[BRACE_CLOSE][BRACE_CLOSE] = true;
		AUTOMATA[BRACE_CLOSE][END] = true;

		AUTOMATA[OPERATOR][BRACE_OPEN] = true;
        AUTOMATA[OPERATOR][OPERAND] = true;

        AUTOMATA[OPERAND][OPERATOR] = true;
		AUTOMATA[OPERAND][BRACE_CLOSE] = true;
		AUTOMATA[OPERAND][END] = true;
	}


	/**
	 * Throwing is enabled only when QueryUtil reports the query as debug.
	 */
	public static final boolean verify(Query query) throws IRException {
		boolean isThrow = QueryUtil.isDebug(query);
		return verify(query, isThrow);
	}

	/**
	 * With enableThrow false every failure returns false; with true, a null query rethrows the
	 * original exception and any other is wrapped with the query's profile key.
	 */
	public static final boolean verify(Query query, boolean enableThrow) throws IRException
	{
		try {
			return verify1(query);
		} catch (IRException ne) {
			if (enableThrow && query == null) {
				throw ne;
			}
			if (enableThrow) {
				throw new SearchException("Query contains ERROR.", ProfileKey.getKey(query.getFromField(), query.getProfile()), ne);
			}
		}

		return false;
	}

	private static final boolean verify1(Query query) throws IRException {

		if (query == null) {
			throw new SearchException("Query is NULL.", 16);
		}

		int resultStart = query.getResultStart();
		int resultEnd = query.getResultEnd();
		if (resultStart < 0) {
			throw new SearchException("Result start number is negative : " + resultStart, 31, ProfileKey.getKey(query.getFromField(), query.getProfile()));
		}
		if (resultEnd < 0) {
			throw new SearchException("Result end number is negative : " + resultEnd, 31, ProfileKey.getKey(query.getFromField(), query.getProfile()));
		}
		// Equal start and end pass; start 10 with end 5 fails.
		if (resultEnd - resultStart < 0) {
			throw new SearchException("Result start number(" + resultStart + ") is bigger than result end number(" + resultEnd + ").", 31, ProfileKey.getKey(query.getFromField(), query.getProfile()));
		}

		char[] fromField = query.getFromField();
		if (fromField == null || fromField.length == 0) {
			throw new SearchException("From is NULL.", 19);
		}

		WhereSet[] wheres = query.getWhereFields();
		if (wheres != null && wheres.length != 0)
		{
			for (int w = 0; w < wheres.length; w++) {
				if (wheres[w] == null) {
					throw new SearchException(w + "th WhereSet is NULL.", 18);
				}
				// Operation where sets carry no field or keywords, so only operand sets are
				// checked here.
				if (wheres[w].isOperation() == false)
				{
					char[] whereField = wheres[w].getField();
					if (whereField == null || whereField.length == 0) {
						throw new SearchException("Field name of " + w + "th WhereSet is NULL.", 18);
					}
					char[][] keywords = wheres[w].getKeywords();
					if (keywords == null || keywords.length == 0) {
						throw new SearchException("Keyword of " + w + "th WhereSet is NULL.", 18);
					}
					for (int k = 0; k < keywords.length; k++) {
						if (keywords[k] == null || keywords[k].length == 0) {
							throw new SearchException(k + "th keyword of " + w + "th WhereSet is NULL.", 18);
						}
					}
				}
			}

			int braceLevel = 0;
			int status = START;
			int nextStatus = -1;
			for (int w = 0; w < wheres.length; w++)
			{
			  if(wheres[w].isOperation()) {
			  	// Operation 9 raises the brace depth, 10 lowers it, and any other operation is
			  	// scanned as OPERATOR.
			  	switch (wheres[w].getOperation()) {
				  	case 9:
					  nextStatus = BRACE_OPEN;
					  braceLevel++;
					  break;
				  	case 10:
						nextStatus = BRACE_CLOSE;
						braceLevel--;
						break;
					default:
						nextStatus = OPERATOR;
				}
			  } else {
			  	nextStatus = OPERAND;
			  }

			  // Checked after every step so a close with no matching open fails at once, e.g.
			  // operand then close gives depth -1.
			  if(braceLevel < 0) throw new SearchException("Illegal braces.", 18);

			  if(!AUTOMATA[status][nextStatus]) {
			  	throw new SearchException(w + "th WhereSet contains ERROR.", 18);
			  }

			  status = nextStatus;
			}

			// Depth above zero after the last where set means an open brace was never closed, even
			// when the transitions themselves were legal.
			if(braceLevel > 0) {
              throw new SearchException("Unclosed brace exists.", 18);
        	}
			// status : WhereSet 의 끝에서 status 가 OPERAND or BRACE_CLOSE 가 아닌 경우 Exception
			if(!AUTOMATA[status][END]) {
				throw new SearchException("5th WhereSet contains ERROR.", 18);
			}

		}

		OrderBySet[] orderbys = query.getOrderbyFields();
		// Unlike where sets, these arrays are iterated without a null check, so the query must
		// supply non-null arrays, possibly empty.
		for (int j = 0; j < orderbys.length; j++) {
			if (orderbys[j] == null) {
				throw new SearchException(j + "th OrderbySet is NULL.", 21);
			}
			char[] orderbyField = orderbys[j].getField();
			if (orderbyField == null || orderbyField.length == 0) {
				throw new SearchException("Field name of " + j + "th OrderBySet is NULL", 21);
			}
		}
		FilterSet[] filters = query.getFilterFields();
		for (int j = 0; j < filters.length; j++) {
			if (filters[j] == null) {
				throw new SearchException(j + "th FilterSet is NULL", 20);
			}
			char[] filtersField = filters[j].getField();
			if (filtersField == null || filtersField.length == 0) {
				throw new SearchException("Field name of " + j + "th FilterSet is NULL.", 20);
			}
			char[][] keywords = filters[j].getKeyword();
			if (keywords == null || keywords.length == 0) {
				throw new SearchException("Keyword of " + j + "th FilterSet is NULL.", 20);
			}
			// Null filter keywords are replaced in place with empty arrays, so verification
			// modifies the query; empty keywords pass here although they fail for where sets.
			for (int k = 0; k < keywords.length; k++) {
				if (keywords[k] == null) {
					keywords[k] = new char[0];
				}
			}
			// Operation 3 needs an even keyword count, read as pairs; three keywords fail.
			if ((filters[j].getOperation() == 3) && (keywords.length % 2 != 0)) {
				throw new SearchException("Range filter keyword of " + j + "th FilterSet is not even.", 20);
			}
		}

		GroupBySet[] groupbys = query.getGroupSelectFields();
		for (int j = 0; j < groupbys.length; j++) {
			if (groupbys[j] == null) {
				throw new SearchException(j + "th GroupBySet is NULL.", 22);
			}
			char[] groupField = groupbys[j].getField();
			if (groupField == null || groupField.length == 0) {
				throw new SearchException("Field name of " + j + "th GroupBySet is NULL.", 22);
			}
		}

		return true;
	}
}
