/*
 * Checks a Query for structural errors before it is searched. verify1 stops at the first problem
 * with a SearchException. The public verify methods either wrap and throw that exception or return
 * false, depending on a flag that defaults to the query's debug setting. The checks cover the
 * result range, the from field and each where entry. The where sequence is then walked through a
 * small state table to validate the order of operands, operators and braces. Select, order-by,
 * filter and group-by entries are checked last.
 */
package com.seldatix.ir.server.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.common.msg.protocol.query.GroupBySet;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.core.common.SearchException;

public class QuerySetVerifier
{
    /**
     * States of the where-sequence checker; END is used only as a target, never as a state to move
     * from.
     */
    static final int START = 0;
    static final int BRACE_OPEN = 1;
    static final int BRACE_CLOSE = 2;
    static final int OPERATOR = 3;
    static final int OPERAND = 4;
    static final int END = 5;

    /**
     * AUTOMATA[from][to] is true when that step is allowed. Example: "a AND b" goes START to
     * OPERAND to OPERATOR to OPERAND to END, and every step passes. "a b" fails because OPERAND to
     * OPERAND is false, and "( )" fails because BRACE_OPEN to BRACE_CLOSE is false.
     */
    static final boolean[][] AUTOMATA = new boolean[OPERAND + 1][END + 1];

    static {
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
    
	public static final boolean verify(final Query query) throws IRException
	{
		/* QueryMsg 객체에 Exception을 발생시킬 수 있는 디버그 ModeStatus를 포함시키고,
		 * 세팅된 값에 따라 Exception을 발생시킨다.
		 */	
		boolean isThrow = query.isDebug();
		return verify(query, isThrow);
	}
	
	public static final boolean verify(final Query query, final boolean enableThrow) throws IRException
	{
		/* 쿼리의 에러가 있을경우 Exception이 발생한다.
		 * 디버그 요청이 false일 경우에는 Exception을 발생시키지 않고 false를 반환한다.
		 */	
		try
		{
		    return verify1(query);
		}
		catch(IRException ne)
		{
			// A null query is rethrown unwrapped because no profile key can be built from it; when
			// throwing is disabled, the error is dropped and false is returned.
			if (enableThrow)
			{
				if (query == null)
				{
					throw ne;
				}
				throw new SearchException("Query contains ERROR.", ProfileKey.getKey(query.getFromField(), query.getProfile()), ne);
			}
			return false;
		}
	}
	
	private static final boolean verify1(final Query query) throws IRException
	{
		if (query == null)
		{
			throw new SearchException("Query is NULL.", 16);
		}
		
		int resultStart = query.getResultStart();
		int resultEnd = query.getResultEnd();

		// Both bounds must be non-negative and start must not exceed end; equal bounds pass, e.g.
		// start=5, end=5.
		if (resultStart < 0)
		{
			throw new SearchException("Result start number is negative : " + resultStart, 31, ProfileKey.getKey(query.getFromField(), query.getProfile()));
		}
		
		if (resultEnd < 0)
		{
			throw new SearchException("Result end number is negative : " + resultEnd, 31, ProfileKey.getKey(query.getFromField(), query.getProfile()));
		}
		
		if (resultEnd - resultStart < 0)
		{
			throw new SearchException("Result start number(" + resultStart + ") is bigger than result end number(" + resultEnd + ").", 31, ProfileKey.getKey(query.getFromField(), query.getProfile()));
		}
		
		char[] fromField = query.getFromField();

		if (fromField == null || fromField.length == 0)
		{
			throw new SearchException("From is NULL.", 19);
		}

		WhereSet[] wheres = query.getWhereFields();

		if (wheres == null || wheres.length == 0)
		{
			throw new SearchException("WhereSet is NULL.", 18);
		}

		// First pass: only entries that are not operations are checked here, and each needs a
		// field name and at least one non-empty keyword.
		for (int w = 0; w < wheres.length; w++)
		{
			if (wheres[w] == null)
			{
				throw new SearchException(w + "th WhereSet is NULL.", 18);
			}
			if (!wheres[w].isOperation())
			{
				char[] whereField = wheres[w].getField();

				if (whereField == null || whereField.length == 0)
				{
					throw new SearchException("Field name of " + w + "th WhereSet is NULL.", 18);
				}
				
				char[][] keywords = wheres[w].getKeywords();

				if (keywords == null || keywords.length == 0)
				{
					throw new SearchException("Keyword of " + w + "th WhereSet is NULL.", 18);
				}

				for (int k = 0; k < keywords.length; k++)
				{
					if (keywords[k] == null || keywords[k].length == 0)
					{
						throw new SearchException(k + "th keyword of " + w + "th WhereSet is NULL.", 18);
					}
				}
			}
		}

		// Second pass: operation 9 opens a brace, 10 closes one, and any other operation counts as
		// an operator; braceLevel tracks the nesting depth.
		int braceLevel = 0;
		int status = START;
		int nextStatus = -1;

		for (int w = 0; w < wheres.length; w++)
		{
			if (wheres[w].isOperation())
			{
				switch (wheres[w].getOperation())
				{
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
						break;
				}
			}
			else
			{
				nextStatus = OPERAND;
			}

			// Checked on every step, so a close that comes before its open fails at once, e.g. ")
			// a" drops to -1 on the first entry.
			if (braceLevel < 0)
			{
				throw new SearchException("Illegal braces.", 18);
			}
			
			if (!AUTOMATA[status][nextStatus])
			{
				throw new SearchException(w + "th WhereSet contains ERROR.", 18);
			}

			status = nextStatus;
		}

		// Leftover opens fail here, and the final state must allow END, so a sequence that ends in
		// an operator or an open brace, such as "a AND", is rejected.
		if (braceLevel > 0)
		{
			throw new SearchException("Unclosed brace exists.", 18);
		}

		if (!AUTOMATA[status][END])
		{
			throw new SearchException("5th WhereSet contains ERROR.", 18);
		}

		SelectSet[] selects = query.getSelectFields();

		// Select must be non-null and non-empty; the order-by, filter and group-by arrays below
		// may be empty.
		if (selects == null)
		{
			throw new SearchException("SelectSet is NULL.", 17);
		}
		
		if (selects.length == 0)
		{
			throw new SearchException("SelectSet is empty.", 17);
		}

		for (int j = 0; j < selects.length; j++)
		{
			if (selects[j] == null)
			{
				throw new SearchException(j + "th SelectSet is NULL.", 17);
			}
			
			char[] selectField = selects[j].getField();

			if (selectField == null || selectField.length == 0)
			{
				throw new SearchException("Field name of " + j + "th SelectSet is NULL.", 17);
			}
		}
		
		OrderBySet[] orderbys = query.getOrderbyFields();
		for (int j = 0; j < orderbys.length; j++) 
		{
			if (orderbys[j] == null) 
			{
				throw new SearchException(j + "th OrderbySet is NULL.", 21);
			} 

			char[] orderbyField = orderbys[j].getField();
			if (orderbyField == null || orderbyField.length == 0) 
			{ 
				throw new SearchException("Field name of " + j + "th OrderBySet is NULL", 21);
			} 
		} 
		
		FilterSet[] filters = query.getFilterFields(); 
		for (int j = 0; j < filters.length; j++) {
			if (filters[j] == null) {
				throw new SearchException(j + "th FilterSet is NULL", 20);
			}

			char[] filtersField = filters[j].getField();
			if (filtersField == null || filtersField.length == 0)
				throw new SearchException("Field name of " + j + "th FilterSet is NULL.", 20);

			char[][] keywords = filters[j].getKeyword();
			if (keywords == null || keywords.length == 0)
				throw new SearchException("Keyword of " + j + "th FilterSet is NULL.", 20);

			// Null keywords are replaced in place with empty arrays instead of being rejected, so
			// they count toward the even-count check below.
			for (int k = 0; k < keywords.length; k++) {
				if (keywords[k] == null)
					keywords[k] = new char[0];
			}

			// 범위 필터(연산 3)의 키워드는 짝수 개여야 함
			if (filters[j].getOperation() == 3 && keywords.length % 2 != 0) {
				// For example, 4 keywords pass this check and 3 keywords fail it.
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
		
		// verify1 returns true only after every check passes; every failure throws, so it never
		// returns false.
		return true;
	}
}
