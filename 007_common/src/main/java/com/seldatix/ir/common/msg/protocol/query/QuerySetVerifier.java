/*
 * Checks that an array of WhereSet terms forms a well-formed flat query expression of operands,
 * operators and braces. A first pass rejects a null or empty array, null elements, and operand
 * terms with an empty field or null keywords. A second pass walks the terms through a
 * state-transition table while counting brace depth. Any failure throws an IRException at WARN
 * level; a valid sequence returns true.
 */
package com.seldatix.ir.common.msg.protocol.query;

import com.seldatix.ir.common.exception.IRException;

public class QuerySetVerifier {
	// status
	static final int START  = 0;
	static final int BRACE_OPEN = 1;
	static final int BRACE_CLOSE = 2;
	static final int OPERATOR = 3;
	static final int OPERAND  = 4;
	static final int END = 5;
	
	// Automata: AUTOMATA[current status][next status] is true if the transition is allowed
	static final boolean AUTOMATA[][] = new boolean[5][6];
	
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
	
	public final static boolean verifyWhereSet(WhereSet wheres[]) throws IRException {
		if( wheres == null || wheres.length == 0 ) {
			throw new IRException(IRException.WARN, "WhereSet is NULL." );
		}
		
		for( int i=0; i<wheres.length; i++ ) {
			if( wheres[i] == null) {
				throw new IRException(IRException.WARN, i + "th WhereSet is NULL." );
			}
			if( wheres[i].isOperation() ) {
				continue;
			}
			
			// Check index name
			char field[] = wheres[i].getField();
			if( field == null || field.length == 0 ) {
				throw new IRException(IRException.WARN, "Field name of " + i + "th WhereSet is NULL." );
			}
				
			// Check keywords
			char keywords[][] = wheres[i].getKeywords();
			if( keywords == null ) {
				throw new IRException(IRException.WARN, "Keyword of " + i + "th WhereSet is NULL." );
			}
			for( int j=0; j<keywords.length; j++ ) {
				if( keywords[j] == null ) {
					throw new IRException(IRException.WARN, j + "th keyword of "+ i + "th WhereSet is NULL." );
				}
			}
		}
				
		// main automata
		int braceLevel = 0;
		// Parsing begins in START, so the first term must be an operand or an opening brace.
		int queryStatus = START;
		int fieldStatus = -1;
		
		for( int i=0; i<wheres.length; i++ ) {
			if( wheres[i].isOperation() ) {
				switch (wheres[i].getOperation() ) {
				// Operation code 9 is treated as an opening brace, 10 as a closing brace, and any
				// other code on an operator term as a binary operator.
				case 9:
					fieldStatus = BRACE_OPEN;
					braceLevel++;
					break;
				case 10:
					fieldStatus = BRACE_CLOSE;
					braceLevel--;
					break;
				default:
					fieldStatus = OPERATOR;
					break;
				}
			}
			else {
				fieldStatus = OPERAND;
			}
			
			// Depth is checked after every term, so a close before its open fails at once. For
			// example, ") A" drops the level to -1 on the first term.
			if( braceLevel < 0 ) {
				throw new IRException(IRException.WARN, "Illegal braces.");
			}
			
			// Two operands in a row fail here because AUTOMATA[OPERAND][OPERAND] is false. For
			// example, "A B" is rejected at the term B.
			if( AUTOMATA[queryStatus][fieldStatus] == false ) {
				throw new IRException(IRException.WARN, i + "th WhereSet contains ERROR." );
			}
			
			queryStatus = fieldStatus;
		}
		
		if( braceLevel > 0 ) {
			throw new IRException(IRException.WARN, "Unclosed brace exists." ); 
		}
		
		// The sequence must end on an operand or a closing brace. For example, "A AND" ends in
		// OPERATOR and is rejected.
		if( AUTOMATA[queryStatus][END] == false ) {
			throw new IRException(IRException.WARN, "5th WhereSet contains ERROR." );
		}
		
		return true;
	}
}
