/*
 * Splits a query into WhereSet entries. Keywords become search entries that carry this parser's
 * index, operation and weight, and the characters ( ) & | ~ become operator entries. The
 * constructor trims the query and pads it with one space on each side. getCutPos then finds the
 * operator positions, and getWhereSet cuts out the text between them. An operator counts only when
 * a space stands on both sides of it, so "a&b" stays one keyword.
 */
package com.seldatix.ir.client.util;

import com.seldatix.ir.common.msg.protocol.query.WhereSet;

import java.util.ArrayList;
import java.util.Arrays;

public class QueryParser {

	private final static char BRACE_OPEN = '(';
	private final static char BRACE_CLOSE = ')';
	private final static char AND = '&';
	private final static char OR = '|';
	private final static char NOT = '~';
	private char[] source;
	private char[] indexID;
	private int currentPos = 2;
	private byte operation = 0;
	private int weight;

	public QueryParser(String indexID, byte operation, String query, int weight) {
		this.source = validateStr(query);
		this.indexID = indexID.toCharArray();
		this.operation = operation;
		this.weight = weight;
	}
	
	public WhereSet[] getWhereSet() {
		WhereSet[] whereSet = null;
		ArrayList wheres = new ArrayList();
		int cp[] = getCutPos();
		char[] keyword = null;
		int prevCp = 0;
		// cp holds the cut positions in increasing order, followed by -1 fillers, so the loop ends
		// at the first -1.
		for (int i=0; i < cp.length && cp[i] >= 0; i++) {		
			// For " a & b ", cp[0] is 3, so the slice starts at index 1 with length 3-0-2 = 1 and
			// gives "a". Between adjacent operators such as ") ~ (" the length is -1, so no empty
			// keyword is added.
			if ((cp[i] - prevCp - 2) > 0) {
				keyword = new char[(cp[i] - prevCp - 2)];
				System.arraycopy(source, prevCp + 1, keyword, 0, (cp[i]-prevCp-2));
				wheres.add(new WhereSet(indexID, operation, new char[][]{keyword}, new int[]{weight}));
			}
			char c = source[cp[i]];
			// 연산자 코드: 괄호 시작 9, 괄호 끝 10, AND 5, OR 6, NOT 7
			if (c == BRACE_OPEN) {
				wheres.add(new WhereSet((byte) 9));
			} else if (c == BRACE_CLOSE) {
				wheres.add(new WhereSet((byte) 10));
			} else if (c == AND) {
				wheres.add(new WhereSet((byte) 5));
			} else if (c == OR) {
				wheres.add(new WhereSet((byte) 6));
			} else if (c == NOT) {
				wheres.add(new WhereSet((byte) 7));
			}
			prevCp = cp[i] + 1;
		}
		
		// Text after the last operator becomes the final keyword. When the query ends with an
		// operator, prevCp is the last padding index and this step is skipped.
		if ((prevCp + 1) < source.length) {
			keyword = new char[source.length - prevCp - 2];
			System.arraycopy(source, prevCp + 1, keyword, 0, (source.length - prevCp - 2));
			wheres.add(new WhereSet(indexID, operation,new char[][]{keyword}, new int[]{weight}));
		}
		
		// 마지막이 괄호 끝이 아니면 전체를 괄호로 감싼다
		boolean isDo = ((WhereSet)wheres.get(wheres.size() - 1)).getOperation() == 10;
		if (!isDo) {
			// For " a & b " the list becomes open, a, AND, b, close.
			wheres.add(0, new WhereSet((byte) 9));
			wheres.add(new WhereSet((byte) 10));
		}
		whereSet = new WhereSet[wheres.size()];
			for (int i=0; i < wheres.size(); i++) {
			whereSet[i] = (WhereSet)wheres.get(i);
		}
		
		return whereSet;
	}
	
	private char[] validateStr(String query) {
		char[] rStr = query.toCharArray();
		int start = 0;
		int end = rStr.length - 1;
		// The query must contain a non-space character; otherwise this scan runs past the end of
		// the array.
		for (;rStr[start] == ' ';start++);
		for (;rStr[end] == ' ';end--);
		char realStr[] = new char[end-start + 3];
		realStr[0] = ' ';
		realStr[realStr.length-1] = ' ';
		System.arraycopy(rStr, start, realStr, 1, end-start + 1);
		return realStr;
	}
	
	private int[] getCutPos() {
		int pos = 0;
		int cutOffPos[] = new int[source.length];
		Arrays.fill(cutOffPos, -1);
		for (int i=0; i < source.length;i++) {
			char c = source[i];
			// The padding keeps i-1 and i+1 in range, because the first and last characters are
			// spaces and never match an operator.
			if ((c == BRACE_OPEN || c == BRACE_CLOSE || c == AND || c == OR || c == NOT)
					&& source[i-1] == ' ' && source[i+1] == ' '){
				cutOffPos[pos] = i;
				pos++;
			}
		}
		return cutOffPos;
	}
	
	public static void main(String[] args) {
		String keyword = "( 한국  & 일본 ) ~ ( 독도 | 북한 )";
		QueryParser parser = new QueryParser("TITLE",(byte)0x01, "주민센터",100);
		WhereSet whereset[] = parser.getWhereSet();
		com.seldatix.ir.common.msg.protocol.query.QueryParser qp = new com.seldatix.ir.common.msg.protocol.query.QueryParser();
		for (int i=0; i < whereset.length; i++) {
			System.out.println(whereset[i]);
		}
		System.out.println(qp.whereSetToString(whereset));
	}
}
