/*
 * Splits a search expression into a flat sequence of WhereSet terms for one index. The constructor
 * trims spaces and pads the text with one space on each side. getCutPos then finds the operator
 * characters ( ) & | ~ that stand alone between spaces. getWhereSet turns the text between them
 * into keyword WhereSets carrying the index, operation and weight, and turns each operator into an
 * operator WhereSet. An operator attached to a word, as in a&b, is not cut and stays inside the
 * keyword.
 */
package com.seldatix.ir.client.util;

import com.seldatix.ir.common.msg.protocol.query.WhereSet;

import java.util.ArrayList;
import java.util.Arrays;

public class QueryParser {

	private static final char BRACE_OPEN = '(';
	private static final char BRACE_CLOSE = ')';
	private static final char AND = '&';
	private static final char OR = '|';
	private static final char NOT = '~';

	private char[] source;
	private char[] indexID;
	private int currentPos = 2;
	private byte operation;
	private int weight;

	/**
	 * The text is trimmed and padded here, so every later index into source relies on the leading
	 * and trailing space.
	 */
	public QueryParser( String indexID, byte operation, String text, int weight ) {
		source = validateStr(text);
		this.indexID = indexID.toCharArray();
		this.operation = operation;
		this.weight = weight;
	}

	public WhereSet[] getWhereSet() {

		ArrayList wheres = new ArrayList();

		int[] cutPositions = getCutPos();

		int prevPos = 0;

		for ( int i = 0; i < cutPositions.length; i++ ) {

			if ( cutPositions[i] < 0 )
				break;

			// The keyword runs from prevPos up to the space before the operator. In " ( 한국 & 일본 )
			// " the cuts are 1, 6 and 11: the '(' at 1 gives a length of 1 - 0 - 1 = 0 and so no
			// keyword, while the '&' at 6 copies indexes 2 to 4.
			if ( ( cutPositions[i] - prevPos - 1 ) > 0 ) {
				char[] keyword = new char[cutPositions[i] - prevPos - 1];
				System.arraycopy( source, prevPos, keyword, 0, ( cutPositions[i] - prevPos - 1 ) );

				wheres.add( new WhereSet( indexID, operation, new char[][] { keyword }, new int[] { weight } ) );
			}

			// Each cut position yields exactly one operator WhereSet; the code used here for ')'
			// is also the value the wrapping check below tests.
			char ch = source[cutPositions[i]];

			if ( ch == BRACE_OPEN ) {
				wheres.add( new WhereSet( (byte) 9 ) );

			} else if ( ch == BRACE_CLOSE ) {
				wheres.add( new WhereSet( (byte) 10 ) );

			} else if ( ch == AND ) {
				wheres.add( new WhereSet( (byte) 5 ) );

			} else if ( ch == OR ) {
				wheres.add( new WhereSet( (byte) 6 ) );

			} else if ( ch == NOT ) {
				wheres.add( new WhereSet( (byte) 7 ) );

			}

			// Moves past the operator character so the next keyword starts after it.
			prevPos = cutPositions[i] + 1;

		}

		// Text after the last operator, minus the trailing pad space, becomes the final keyword;
		// after the ')' at 11 in the example, prevPos is 12 and 13 < 13 fails, so nothing is
		// added.
		if ( ( prevPos + 1 ) < source.length ) {
			char[] keyword = new char[source.length - prevPos - 1];
			System.arraycopy( source, prevPos, keyword, 0, ( source.length - prevPos - 1 ) );

			wheres.add( new WhereSet( indexID, operation, new char[][] { keyword }, new int[] { weight } ) );
		}

		// wrap the whole query in braces unless it already ends with a closing brace
		if ( ( (WhereSet) wheres.get( wheres.size() - 1 ) ).getOperation() != 10 ) {
			wheres.add( 0, new WhereSet( (byte) 9 ) );
			wheres.add( new WhereSet( (byte) 10 ) );
		}

		WhereSet[] whereSet = new WhereSet[wheres.size()];

		for ( int i = 0; i < wheres.size(); i++ ) {

			whereSet[i] = (WhereSet) wheres.get( i );
		}

		return whereSet;

	}

	private char[] validateStr( String text ) {

		char[] trimmed = text.toCharArray();
		int start = 0;
		int end = trimmed.length - 1;

		while ( ( ( trimmed[start] ) == ' ' ) )
			start++;

		while ( ( ( trimmed[end] ) == ' ' ) )
			end--;

		// The two extra slots hold the pad spaces around the trimmed text.
		char[] realStr = new char[end - start + 3];

		realStr[0] = ' ';
		realStr[realStr.length - 1] = ' ';

		System.arraycopy( trimmed, start, realStr, 1, end - start + 1 );

		return realStr;

	}

	// positions of operator characters surrounded by spaces; unused slots stay -1
	private int[] getCutPos() {

		int pos = 0;
		int[] cutOffPos = new int[source.length];

		Arrays.fill( cutOffPos, -1 );

		for ( int i = 0; i < source.length; i++ ) {

			char ch = source[i];
			if ( ( ch == BRACE_OPEN || ch == BRACE_CLOSE || ch == AND || ch == OR || ch == NOT ) ) {

				// Thanks to the padding, i - 1 and i + 1 always fall inside source, since the
				// first and last characters are spaces and never match an operator.
				if ( source[i - 1] == ' ' && source[i + 1] == ' ' ) {
					cutOffPos[pos] = i;
					pos++;
				}

			}

		}

		return cutOffPos;

	}

	public static void main( String[] args ) {
		String keyword = "( 한국 & 일본 ) ~ ( 독도 | 북한 )";

		QueryParser parser = new QueryParser( "TITLE", (byte) 1, keyword, 100 );

		WhereSet[] wheres = parser.getWhereSet();

		for ( int i = 0; i < wheres.length; i++ )
			System.out.println( wheres[i] );

	}

}
