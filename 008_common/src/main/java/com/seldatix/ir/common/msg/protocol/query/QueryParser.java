/*
 * Converts between a text query protocol, made of sections each opened by an '@' keyword, and
 * Query objects. parseQuery trims the input and lets parseReservedWord record each section's
 * inclusive character span in startIndex and endIndex. It then runs one parser per section;
 * parseFrom goes first because it builds the Query that every later parser fills through setters.
 * The splitting helpers write their pieces into the shared sPartIndex and ePartIndex arrays, which
 * callers read before the next split. queryToString, whereSetToString and filterSetToString write
 * the protocol back with encode escaping, and parseQuery2Html renders a Query as lines of Java
 * source text.
 */
package com.seldatix.ir.common.msg.protocol.query;

import com.seldatix.ir.common.exception.IRException;

public class QueryParser {
	
	/**
	 * Section keywords of the protocol. Matching is case-insensitive everywhere, and a keyword
	 * counts only when it is followed by a blank or ends the input, because parseReservedWord
	 * reads the word up to the next blank.
	 */
	private static final String SELECT = "@select" ;
	private static final String FROM = "@from" ;
	private static final String PROFILE = "@profile" ;
	private static final String SEARCHKEYWORD = "@keyword" ;
	private static final String WHERE = "@where" ;
	private static final String FILTERBY = "@filterby" ;
	private static final String ORDERBY = "@orderby" ;
	private static final String GROUPBY = "@groupby" ;
	private static final String DISTANCE = "@distance";
	private static final String MODIFIER = "@modifier" ;
	private static final String QUERYLOGGER = "@querylogger" ;
	private static final String RECOMMEND = "@recommend" ;
	private static final String REDIRECT = "@redirect";
	private static final String FAULTLESS = "@faultless"; 
	private static final String DEBUG = "@debug"; 
	private static final String PRINTQUERY = "@printquery"; 
	private static final String LOGGABLE = "@loggable"; 
	private static final String DATA = "@data" ;
	
	/**
	 * Delimiters of the protocol. The splitting loops treat each one as a delimiter only outside
	 * single quotes, which they track by toggling a flag on every quote character; parseModifier
	 * alone splits on commas without that check.
	 */
	private static final char AT_SIGN = '@';
	private static final char LEFT_ROUNDBRACKET = '(' ;
	private static final char RIGHT_ROUNDBRACKET = ')' ;
	private static final char SINGLE_QUOTATION = '\'' ;
	private static final char BLANK = ' ' ;
	private static final char COMMA = ',' ;
	private static final char VERTICAL_BAR = '|' ;
	private static final char SEMICOLON = ';' ;
	private static final char EQUAL = '=' ;
	private static final char LEFT_BRACKET = '{' ;
	private static final char RIGHT_BRACKET = '}' ;

	// 값 내부의 역슬래쉬, 싱글 쿼테이션, 퍼센트, 더블 쿼테이션을 구분하기 위한 상수 값
	private static final char CHAR_BACK_SLASH = '\\' ;
	private static final char CHAR_SINGLE_QUOTATION = '\'' ;
	private static final char CHAR_QUOTATION = '\"' ;
	private static final char CHAR_PERCENT = '%' ;

	/**
	 * Letters that follow a backslash in an escape: decode turns \S back into a single quote, \Q
	 * into a double quote and \P into a percent sign, while a doubled backslash becomes one
	 * backslash.
	 */
	private static final char CHAR_S = 'S' ;
	private static final char CHAR_Q = 'Q';
	private static final char CHAR_P = 'P' ;

	/**
	 * Escape sequences written by encode. Replacing quotes this way keeps a value's own quotes out
	 * of the quote counting done by parseReservedWord and the splitters, e.g. the keyword it's is
	 * written as 'it\Ss'.
	 */
	private static final String DQ_BACK_SLASH = "\\\\" ;
	private static final String DQ_SINGLE_QUOTATION = "\\S" ;
	private static final String DQ_QUOTATION = "\\Q" ;
	private static final String DQ_PERCENT = "\\P" ;

	/**
	 * The trimmed input of the current parse call; every index stored in the fields below points
	 * into this array.
	 */
	private char[] str ;
	private final String[] reservedWords = {
		SELECT, FROM, PROFILE, SEARCHKEYWORD, WHERE, FILTERBY, 
		ORDERBY, GROUPBY, DISTANCE, MODIFIER, QUERYLOGGER,
		RECOMMEND, REDIRECT, FAULTLESS, DEBUG, PRINTQUERY, LOGGABLE, DATA } ;
	
	/**
	 * Inclusive span of each section's value text in str, by keyword slot, or -1 when the section
	 * is absent. A span starts right after the keyword, so it begins with the separating blank.
	 */
	private int[] startIndex ;
	private int[] endIndex ;
	/**
	 * Scratch output of the splitting helpers: entry n holds the first and last index of the n-th
	 * piece. Each helper call writes from entry 0 again, so a caller reads the pieces, or passes
	 * one as arguments, before it splits again; ensureCapacity doubles both arrays together when a
	 * split needs more room.
	 */
	private int[] sPartIndex ;
	private int[] ePartIndex ;
	
	/**
	 * The Query being filled. parseFrom creates it, or parseQuery, parseWhereSet and
	 * parseFilterSet create a default one, before any section parser calls a setter on it;
	 * getWhereSet and getFilterSet read it after a parse.
	 */
	private Query query ;
	
	/**
	 * NEW_LINE ends each statement that parseQuery2Html and its helpers generate, and three
	 * WHITESPACE_HTML entities indent each generated array element line.
	 */
	public static final String NEW_LINE = "\n";
	public static final String NEW_LINE_HTML = "<BR>";
	public static final String WHITESPACE_HTML = "&nbsp;";

	/**
	 * Resets all parse state so no span or Query from an earlier call leaks into the next one.
	 * Every keyword slot starts at -1, meaning absent, and the part arrays start with room for 200
	 * pieces.
	 */
	private void init() {
		startIndex = new int[reservedWords.length] ;
		endIndex = new int[reservedWords.length] ;
		for (int i = 0; i < reservedWords.length; i++) {
			startIndex[i] = -1 ;
			endIndex[i] = -1 ;
		}
		// sPartIndex, ePartIndex 초기화
		sPartIndex = new int[200];
		ePartIndex = new int[200];
		// Clearing the Query lets the callers detect whether parseFrom built one.
		query = null ;
	}
	
	/**
	 * Parses a full protocol string into a new Query. Blank input is rejected, and after trimming
	 * the first character must be '@'. Sections may appear in any order because parseReservedWord
	 * locates them by keyword; a keyword given twice has its slot overwritten at each boundary. A
	 * malformed section aborts the whole parse with an IRException.
	 */
	public Query parseQuery(String str) throws IRException {
		init();
		// A null argument fails here with a NullPointerException from trim; blank text gets the
		// protocol error instead.
		if(str.trim().equals("")) {
			throw new IRException(IRException.ERROR, "Protocol Error : input string is empty.");
		}
		// Leading and trailing blanks are removed before scanning, so the first-character check in
		// parseReservedWord sees the real start.
		this.str = str.trim().toCharArray() ;
		// Must run before any section parser, since every parser reads its span from startIndex
		// and endIndex.
		parseReservedWord();
		parseFrom() ;
		// Only when there is no @from.
		if(query == null) {
			query = new Query() ;
		}
		
		// Each remaining parser reads only its own span and sets its own field, returning early
		// when its section is absent or blank, so their order only decides which error is reported
		// when several sections are malformed.
		parseProfile() ;
		parseSearchKeyword() ;
		parseSelect() ;
		parseWhere() ;
		parseFilterBy() ;
		parseOrderBy() ;
		parseGroupBy() ;
		parseDistance() ;
		parseModifier() ;
		parseQueryLogger() ;
		parseRecommend() ;
		parseRedireict();
		parseLoggable();
		parseFaultless() ;
		parseDebug();
		parsePrintQuery();
		parseData() ;
		
		return query ;
	}
	
	/**
	 * Returns the where conditions of the last parsed Query, or an empty array when no Query
	 * exists on this instance.
	 */
	public WhereSet[] getWhereSet() throws IRException {
		if(query == null) {
			return new WhereSet[0];
		}
		return query.getWhereFields() ;	
	}

	/**
	 * Same as getWhereSet, for the filters.
	 */
	public FilterSet[] getFilterSet() throws IRException {
		if(query == null) {
			return new FilterSet[0];
		}
		return query.getFilterFields();
	}
	
	public WhereSet[] parseWhereSet(String str) throws IRException {
		init();
		if(str.trim().equals("")) {
			throw new IRException(IRException.ERROR, "Protocol Error : input string is empty.");
		}
		this.str = str.trim().toCharArray() ;
		parseReservedWord();
		if(query == null) {
			query = new Query() ;
		}
		parseWhere() ;
		
		return query.getWhereFields() ;
	}

	public FilterSet[] parseFilterSet(String str) throws IRException {
		init();
		if(str.trim().equals("")) {
			throw new IRException(IRException.ERROR, "Protocol Error : input string is empty.");
		}
		this.str = str.trim().toCharArray() ;
		parseReservedWord();
		if(query == null) {
			query = new Query() ;
		}
		parseFilterBy() ;
		return query.getFilterFields();
	}	
	
	/**
	 * Maps a keyword slot back to its text for error messages.
	 */
	private String getReservedWord(int index) {
		return reservedWords[index] ;
	}
	
	/**
	 * Returns the slot of a keyword, compared case-insensitively, or -1 when it is not one of
	 * reservedWords; an empty word also gives -1.
	 */
	private int getReservedWordIndex(String reservedWord) {
		for (int i = 0; i < reservedWords.length; i++) {
			if(reservedWord.equalsIgnoreCase(reservedWords[i])) {
				return i ;
			}
		}
		return -1 ;
	}
	
	private boolean isExistValue(int index) {
		if(startIndex[index] == -1 || endIndex[index] == -1 || startIndex[index] == endIndex[index]) {
			return false ;
		}
		
		boolean empty = true ;
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {
			if(str[i] != BLANK) {
				empty = false ;
				break ;
			}
		}
		if(empty) {
			return false ;
		}
		else {
			return true ;
		}
	}
	
	// 파트 인덱스 배열의 크기를 두배로 늘린다.
	private void ensureCapacity() {
		// 시작 인덱스 배열에 대해 먼저 처리
		int[] new_sIndex = new int[sPartIndex.length*2];
		// Both arrays grow to the same doubled length and keep their existing entries, so piece n
		// still pairs sPartIndex[n] with ePartIndex[n].
		System.arraycopy(sPartIndex, 0, new_sIndex, 0, sPartIndex.length );
		
		sPartIndex = new_sIndex;
		
		// 끝 인덱스 배열 prcessing 
		int[] new_eIndex = new int[ePartIndex.length*2];
		System.arraycopy(ePartIndex, 0, new_eIndex, 0, ePartIndex.length );
		
		ePartIndex = new_eIndex;
		
	}
	
	
	
	/**
	 * parseReserveWord, 예약어 단위로 쿼리를 나눠주는 역할을 한다.
	 * 원문 쿼리를 '@'로 시작하는 예약어 단위로 나누고
	 * 각 예약어 부분의 문자 시작, 끝 인덱스를 startIndex, endIndex에 저장한다.
	 */
	private void parseReservedWord() throws IRException{
		// Counts quotes over the whole string up front: an odd total means some quoted value is
		// left open, so the input is rejected before any section is split.
		int count = 0 ;
		for (int i = 0; i < str.length; i++) {
			if(str[i] == SINGLE_QUOTATION) {
				count++ ;
			}
		}
		if(count%2 != 0) {
			throw new IRException(IRException.ERROR, "Protocol Error : Number of ' is not correct." );
		}
		
		// Scan state: pos is the slot of the section being read and start its first index, while
		// the counters track quotes and round brackets inside the current section only; they reset
		// at each keyword.
		String word = "" ;
		int pos = -1 ;
		int start = 0 ;
		int end = 0 ;
		int lBracketCount = 0 ;
		int rBracketCount = 0 ;
		int quotCount = 0 ;
		boolean find = false ;
		for (int i = 0; i < str.length; i++) {
			// The trimmed input must open with a keyword, which also ensures pos is set at i = 0
			// before any bracket error message needs it.
			if(i==0) {
				if(str[i] != AT_SIGN) 
					throw new IRException(IRException.ERROR, "Protocol Error: Input protocol must be started with '@'");
			}
			switch(str[i]) {
			case SINGLE_QUOTATION :
				quotCount++ ;
				break ;
			// Round brackets outside quotes may not nest: a '(' is accepted only when every
			// earlier '(' of the section is closed, and a ')' must close exactly the open one,
			// e.g. a((b)) and a)b( both fail.
			case LEFT_ROUNDBRACKET :
				if(quotCount%2 == 0) {
					if(lBracketCount != rBracketCount) {
						throw new IRException(IRException.ERROR, "Protocol Error : () is not correct in " + getReservedWord(pos) + ".");
					}
					lBracketCount++ ;
				}
				break ;
			case RIGHT_ROUNDBRACKET :
				if(quotCount%2 == 0) {
					if(lBracketCount != ++rBracketCount) {
						throw new IRException(IRException.ERROR, "Protocol Error : () is not correct in " + getReservedWord(pos) + ".");	
					}
				}
				break ;
			// An '@' inside quotes is part of a value; outside quotes it always starts a new
			// section, so a value containing '@' must be quoted.
			case AT_SIGN :
				if(quotCount%2 == 0) {
					find = true ;
				}
				break ;
			default :
			}
			// A boundary is either a keyword start or the last character. Both close the current
			// section; a keyword boundary also reads the new keyword.
			if(find || i == str.length-1) {
				
				// At the last character the current section ends inclusive of it and no new
				// keyword follows, so word stays empty.
				if(i == str.length-1) {
					end = i ;
					word = "";
				} else {
					// The section ends just before the '@'. The keyword is read up to the next
					// blank, and i is stepped back so the loop's own increment lands on that
					// blank, which becomes the first character of the new section's span.
					end = i-1 ;
					word = "" ;
					while(i < str.length && str[i] != BLANK) {
						word += str[i++] ;
					}
					i--;
					
					// Only the listed keywords are accepted; an unknown one such as @limit aborts
					// with the full list in the message.
					if(!(word.equalsIgnoreCase(SELECT) ||
						word.equalsIgnoreCase(FROM) ||
						word.equalsIgnoreCase(PROFILE) ||
						word.equalsIgnoreCase(SEARCHKEYWORD) ||
						word.equalsIgnoreCase(WHERE) ||
						word.equalsIgnoreCase(FILTERBY) ||
						word.equalsIgnoreCase(ORDERBY) ||
						word.equalsIgnoreCase(GROUPBY) ||
						word.equalsIgnoreCase(MODIFIER) ||
						word.equalsIgnoreCase(QUERYLOGGER) ||
						word.equalsIgnoreCase(DATA) ||
						word.equalsIgnoreCase(DISTANCE) ||
						word.equalsIgnoreCase(RECOMMEND) ||
						word.equalsIgnoreCase(REDIRECT)||
						word.equalsIgnoreCase(FAULTLESS)||
						word.equalsIgnoreCase(DEBUG) ||
						word.equalsIgnoreCase(PRINTQUERY) ||
						word.equalsIgnoreCase(LOGGABLE))) {
						throw new IRException(IRException.ERROR, 
							"Protocol Error: Unknown reserved word : " + word + ". " +
							"Reserved Words : " + SELECT + ", " + FROM + ", " + PROFILE + ", "  +
							SEARCHKEYWORD + ", " + WHERE + ", " + FILTERBY + ", " +
							ORDERBY + ", " + GROUPBY + ", " + MODIFIER + ", "  + QUERYLOGGER + ", " + DATA + ", " +
							DISTANCE + ", " + RECOMMEND + ", " + REDIRECT + ", " + FAULTLESS + ", "
							+ DEBUG + ", "  + PRINTQUERY + ", " + LOGGABLE);
					}
				}
				// Each finished section must have balanced quotes and round brackets on its own,
				// so a quote or bracket cannot span two sections.
				if(quotCount%2 != 0) {
					throw new IRException(IRException.ERROR, 
						"Protocol Error : Incorrect number of ' in " + getReservedWord(pos) + 
						"(" + SINGLE_QUOTATION + " cannot be placed between " + SINGLE_QUOTATION + SINGLE_QUOTATION + ".");
				} 
				else if(lBracketCount != rBracketCount) {
					throw new IRException(IRException.ERROR, "Protocol Error : () is not correct in " + getReservedWord(pos) + ".");
				} 
				else {
					// The first keyword has no preceding section to close, so only its slot is
					// looked up. When that keyword is also the whole input, e.g. @from, its span
					// gets end -1 and counts as absent.
					if(pos == -1) {
						pos = getReservedWordIndex(word) ;
						if(i == str.length-1) {
							startIndex[pos] = start ;
							endIndex[pos] = end ; 
						}
						quotCount = 0 ;
						lBracketCount = 0 ;
						rBracketCount = 0 ;
						start = i+1;
						find = false ;
					} 
					else {
						// Closes the previous section by storing its span, then switches pos to
						// the new keyword; at the final character word is empty and pos becomes
						// -1, ending the scan.
						startIndex[pos] = start ;
						endIndex[pos] = end ; 
						
						pos = getReservedWordIndex(word) ;
						
						// A keyword that is the last text of the input gets end -1 so isExistValue
						// treats it as absent. @profile and @keyword are not listed here; their
						// slots keep what they already hold, which is -1 unless the keyword
						// appeared earlier.
						if(i == str.length-1) {
							if(word.equalsIgnoreCase(SELECT) ||
								word.equalsIgnoreCase(FROM) ||
								word.equalsIgnoreCase(WHERE) ||
								word.equalsIgnoreCase(FILTERBY) ||
								word.equalsIgnoreCase(ORDERBY) ||
								word.equalsIgnoreCase(GROUPBY) ||
								word.equalsIgnoreCase(MODIFIER) ||
								word.equalsIgnoreCase(DISTANCE) ||
								word.equalsIgnoreCase(QUERYLOGGER) ||
								word.equalsIgnoreCase(DATA) ||
								word.equalsIgnoreCase(RECOMMEND) ||
								word.equalsIgnoreCase(REDIRECT)||
								word.equalsIgnoreCase(FAULTLESS)||
								word.equalsIgnoreCase(DEBUG) ||
								word.equalsIgnoreCase(PRINTQUERY) ||
								word.equalsIgnoreCase(LOGGABLE)) {
								startIndex[pos] = start ;
								endIndex[pos] = -1 ;
							}
						}
						quotCount = 0 ;
						lBracketCount = 0 ;
						rBracketCount = 0 ;
						start = i+1;
						find = false ;
					}
				}
			}
		}
	}	
	
	
	/**
	 * Narrows the inclusive range startPos..endPos of str to its non-blank core and returns
	 * {start, end}, or {-1, -1} when the range is empty, reversed or all blank. Only the space
	 * character counts as blank. Example: over '  ab ' at indexes 0..4 the result is {2, 3}.
	 */
	private int[] charTrim(int startPos, int endPos) {
		int[] result = new int[2] ;
		if(startPos > endPos) {
			result[0] = -1 ;
			result[1] = -1 ;
			return result ;
		}
		
		
		int start = startPos ;
		int end = endPos ;
		for (int i = startPos; i <= end; i++) {
			if(str[i] != BLANK) {
				start = i ;
				break ;
			}
			// When no non-blank character exists, start settles on the last index so the
			// single-character test below can reject it.
			if(i==end) {
				start = i ;
			}
		} 
		if(start == end) {
			if(str[start] == BLANK) {
				result[0] = -1 ;
				result[1] = -1 ;
				return result ;
			}
			else {
				result[0] = start ;
				result[1] = end ;
				return result ;
			}
		} else {
			// Here str[start] is known to be non-blank, so the backward scan always stops at or
			// after start.
			for (int i = end; i >= start; i--) {
				if(str[i] != BLANK) {
					end = i ;
					break ;
				}
				if(i==start) {
					end = i ;
				}
			}
			if(start == end) {
				if(str[start] == BLANK) {
					result[0] = -1 ;
					result[1] = -1 ;
					return result ;
				}
				else {
					result[0] = start ;
					result[1] = end ;
					return result ;
				}
			} else {
				result[0] = start ;
				result[1] = end ;
				return result ;
			}
		}
	}
	
	
	/*
	 * 지정한 구간을 괄호 '(' 와 ')' 를 구분자로 나눈다.
	 * 나뉜 각 구문의 좌우 공백을 제거한 시작 인덱스는 sPartIndex에, 끝 인덱스는 ePartIndex에 저장되며
	 * 나뉜 구문의 개수가 반환된다. 괄호가 중복되면 -1을 반환한다.
	 */
	private int parseCommaToBracket(int startPos, int endPos) {
		String text = "";
		for (int k = startPos; k <= endPos; k++) {
			text += str[k];
		}
		
		// Pieces are cut at each '(' and ')' outside quotes and trimmed with charTrim; blank
		// pieces are dropped. Example: col( 'a'|1 ) gives two pieces, col and 'a'|1, while col
		// alone gives one and col() also gives one because the empty inner piece is dropped. Text
		// after ')' becomes a third piece, which callers reject.
		int start = startPos ;
		int end = 0 ;
		boolean lBracketUse = false ;
		boolean rBracketUse = false ;
		boolean quotUse = false ;
		int count = 0 ;
		int[] trimResult = null ;
		
		boolean create = false ;
		for (int i = startPos; i <= endPos; i++) {
			switch(str[i]) {
			case SINGLE_QUOTATION :
				quotUse = !quotUse ;
				break ;
			case LEFT_ROUNDBRACKET :
				if(quotUse) {
					break ;
				}
				// A second '(' or second ')' in the range makes the split invalid and returns -1,
				// which every caller rejects as a format error.
				if(lBracketUse) {
					return -1 ;
				}
				create = true ;
				lBracketUse = true ;
				break ;
			case RIGHT_ROUNDBRACKET :
				if(quotUse) {
					break ;
				}
				if(rBracketUse) {
					return -1 ;
				}
				create = true ;
				rBracketUse = true ;
				break ;
			default :
			}
			
			if(create || i==endPos) {
				if(count > sPartIndex.length) {
					ensureCapacity() ;
				}
				// At the final character the piece includes it, unless that character is itself a
				// bracket, which is never part of a piece.
				if(!create && i == endPos) {
					end = i ;
				}
				else {
					end = i-1 ;
				}
				trimResult = charTrim(start, end) ;
				if(!(trimResult[0] == -1 || trimResult[1] == -1)) {
					sPartIndex[count] = trimResult[0] ;
					ePartIndex[count] = trimResult[1] ;
					count++ ;
				}
				start = i+1 ;
				create = false ;
			}
		}
		return count ;
	}
	
	
	// 지정한 구간을 equal 표시를 구분자로 나눈다.
	// 각 나뉜 값은 좌우측의 blank가 있을시 trim해서 사용한다.
	private int parseCommaToEqual(int startPos, int endPos) {
		// Splits the range at its single '=' outside quotes into trimmed pieces and returns how
		// many non-blank pieces were found; a second '=' returns -1. Example: q = a.Mod gives
		// pieces q and a.Mod with count 2, while q= gives only 1, which parseModifier and
		// parseData reject.
		int start = startPos ;
		int end = 0 ;
		boolean equalUse = false ;
		boolean quotUse = false ;
		int count = 0 ;
		int[] trimResult = null ;
		
		boolean create = false ;
		for (int i = startPos; i <= endPos; i++) {
			switch(str[i]) {
			case SINGLE_QUOTATION :
				quotUse = !quotUse ;
				break ;
			case EQUAL :
				if(quotUse) {
					break ;
				}
				if(equalUse) {
					return -1 ;
				}
				create = true ;
				equalUse = true ;
				break ;
			default :
			}
			
			if(create || i==endPos) {
				if(count > sPartIndex.length) {
					ensureCapacity() ;
				}

				if(!create && i == endPos) {
					end = i ;
				}
				else {
					end = i-1 ;
				}
				trimResult = charTrim(start, end) ;
				if(!(trimResult[0] == -1 || trimResult[1] == -1)) {
					sPartIndex[count] = trimResult[0] ;
					ePartIndex[count] = trimResult[1] ;
					count++ ;
				}
				start = i+1 ;
				create = false ;
			}
		}
		return count;
	}
	
	// 구간을 vertical bar와 세미콜론 단위로 쪼개서 그 구역을 sPartIndex, ePartIndex에 저장한다.
	// 반환 배열의 길이는 vertical bar로 나뉜 구역의 개수이며
	// 배열의 값은 각 구역 안에서 세미콜론으로 나뉜 값의 개수이다.
	private int[] parseRoundBracket(int startPos, int endPos) {
		// max counts every '|', even quoted ones, so it can exceed the real number of fields; the
		// array is shortened to vPos + 1 at the end.
		int max = 1 ;
		for (int i = startPos; i <= endPos; i++) {
			if(str[i] == VERTICAL_BAR) {
				max++ ;
			}
		}
		int[] result = new int[max] ;
		
		// aPos indexes the piece arrays, vPos the current field, and sCount the pieces in that
		// field. Pieces are not trimmed here, and an empty piece is stored with its end one below
		// its start, so callers' copy loops read it as an empty string.
		int start = startPos ;
		boolean quotUse = false ;
		int aPos = 0 ;
		int vPos = 0 ;
		int sCount = 1 ;
		
		for (int i = startPos; i <= endPos; i++) {
			switch(str[i]) {
			case SINGLE_QUOTATION :
				quotUse = !quotUse ;
				break ;
			// Closes both the current piece and the current field. Example: 'a'|x;y|| yields
			// result {1, 2, 1, 1} with pieces 'a', x, y, empty and empty.
			case VERTICAL_BAR :
				if(quotUse) {
					break ;
				}
				if(aPos>=sPartIndex.length){
					ensureCapacity();
				}
				sPartIndex[aPos] = start ;
				ePartIndex[aPos] = i-1 ;
				result[vPos] = sCount ;
				aPos++;
				vPos++;
				
				sCount = 1 ;
				start = i+1 ;
				break ;
			case SEMICOLON :
				if(quotUse) {
					break ;
				}
				
				if(aPos>=sPartIndex.length){
					ensureCapacity();
				}
				sPartIndex[aPos] = start ;
				ePartIndex[aPos] = i-1 ;
				aPos++;
				
				sCount++ ;
				start = i+1 ;
				break ;
			default : 
			}
			// The last character closes the final piece inclusive of it; if that character was a
			// delimiter, the piece recorded here is the empty one after it.
			if(i==endPos) {
				if(aPos>=sPartIndex.length){
					ensureCapacity();
				}
				sPartIndex[aPos] = start ;
				ePartIndex[aPos] = i ;
				result[vPos] =  sCount ;
			}
		}
		if(result.length == vPos+1) {
			return result ;
		}
		else {
			int[] new_result = new int[vPos+1] ;
			System.arraycopy(result, 0, new_result, 0, new_result.length) ;
			return new_result ;
		}
	}
	
	
	// @from 구문에서 컬렉션 ID, 하이라이트 태그, 결과 범위와 각종 옵션을 파싱한다.
	private void parseFrom() throws IRException {
		// An absent @from leaves query null, and parseQuery then supplies a default Query.
		int index = getReservedWordIndex(FROM) ;
		if(!isExistValue(index)) {
			return ;
		}
		
		String collectionID = "" ;
		String hStartTag = "" ;
		String hEndTag = "" ;
		int startValue = -1 ;
		int endValue = -1 ;
		int searchOption = 0 ;
		int thesaurusOption = 0 ;
		int rankingOption = 0 ;
		int categoryRankingOption = 0 ;
		
		// Accepts ID or ID(8 fields). Example: docs('<b>'|'</b>'|0|9|CACHE;PERCENT|1||) gives
		// collection docs, tags <b> and </b>, results 0 to 9, search option 0x01|0x04 = 5,
		// thesaurus option 1, and no ranking options.
		int argumentCount = parseCommaToBracket(startIndex[index], endIndex[index]) ;
		if(argumentCount != 1 && argumentCount != 2) {
			throw new IRException(IRException.ERROR, "Protocol Error : Incorrect format in " + FROM + ". regular format is \"Collection ID('Highlight start tag'|'Highlight end tag'|Result start number|Result end number|search option)\"");
		}
			
		for (int j = sPartIndex[0]; j <= ePartIndex[0]; j++) {
			collectionID += str[j] ;
		}
		// The ID is decoded before the checks, so escaped characters count; it must be non-empty
		// and contain no space. Its ends were already trimmed by the split.
		collectionID = decode(collectionID) ;
		if (collectionID.equals("")) {
			throw new IRException(
					IRException.ERROR, "Protocol Error: Collection ID is not defined in " + FROM + ".");
		}
		if (collectionID.indexOf(' ') != -1) {
			throw new IRException(
					IRException.ERROR, "Protocol Error: Collection ID cannot contains empty chractor(space) in " + FROM + ".");
		}
		
		// 괄호로 이뤄진 부분이 있는 경우
		if(argumentCount == 2) {
			// Every option field is located by summing the piece counts of the fields before it,
			// e.g. with counts {1,1,1,1,2,1,1,1} the thesaurus field starts at piece 6.
			int[] arguments = parseRoundBracket(sPartIndex[1], ePartIndex[1]) ;
			if(arguments.length != 8) {
				throw new IRException(IRException.ERROR,"Protocol Error: Incorrect number of arguments in " + FROM + ". Number of arguments is 8 ('Highlight start tag'|'Highlight end tag'|Result start number|Result end number|SearchOption|ThesaurusOption|RankingOption|CategoryRankingOption)");
			}
			// Each of the first four fields must hold exactly one piece; a ';' inside one of them
			// is rejected as multiple values.
			if(arguments[0] == 1) {
				int pos = 0 ;	
				for (int k = sPartIndex[pos]; k <= ePartIndex[pos]; k++) {
					hStartTag += str[k] ;
				}
				hStartTag = decode(hStartTag) ;
				hStartTag = hStartTag.trim() ;
				// An empty tag is allowed and leaves the tag empty; a non-empty one must be
				// wrapped in single quotes, which are removed after decoding.
				if(!hStartTag.equals("")) {
					if(hStartTag.charAt(0) != SINGLE_QUOTATION || hStartTag.charAt(hStartTag.length()-1) != SINGLE_QUOTATION) {
						throw new IRException(IRException.ERROR, "Protocol Error: Highlight start tag must be placed between single quotation mark" + "(" + SINGLE_QUOTATION + ").");
					}
					hStartTag = hStartTag.substring(1, hStartTag.length()-1) ;
				}
			}
			else {
				throw new IRException(IRException.ERROR, "Protocol Error: Highlight start tag cannot be multiple in " + FROM + ".");
			}
			
			if(arguments[1] == 1) {
				int pos = 0 + arguments[0] ;		
				for (int k = sPartIndex[pos]; k <= ePartIndex[pos]; k++) {
					hEndTag += str[k] ;
				}
				hEndTag = decode(hEndTag) ;
				hEndTag = hEndTag.trim() ;
				if(!hEndTag.equals("")) {
					if(hEndTag.charAt(0) != SINGLE_QUOTATION || hEndTag.charAt(hEndTag.length()-1) != SINGLE_QUOTATION) {
						throw new IRException(IRException.ERROR, "Protocol Error: Highlight end tag must be placed between single quotation mark" + "(" + SINGLE_QUOTATION + ").");
					}
					hEndTag = hEndTag.substring(1, hEndTag.length()-1) ;
				}
			}
			else {
				throw new IRException(IRException.ERROR, "Protocol Error: Highlight end tag cannot be multiple in " + FROM + ".");
			}
			
			if(arguments[2] == 1) {
				int pos = 0 + arguments[0] + arguments[1];
				String startValueStr = "" ;
				for (int k = sPartIndex[pos]; k <= ePartIndex[pos]; k++) {
					startValueStr += str[k] ;
				}
				startValueStr = startValueStr.trim();
				// An empty number field leaves the value at -1. The negative check throws
				// IRException inside the try, which the NumberFormatException handler does not
				// catch, so that message reaches the caller unchanged.
				if(!startValueStr.equals("")) {
					try {
						startValue = Integer.parseInt(startValueStr) ;
						if(startValue<0) {
							throw new IRException(IRException.ERROR, "Protocol Error : Result start number must be greater than or equal 0 in " + FROM + ".");
						}
					}
					catch(NumberFormatException e) {
						throw new IRException(IRException.ERROR,"Protocol Error : Result start number must be a number in " + FROM + ".");	
					}
				}
			}
			else {
				throw new IRException(IRException.ERROR, "Protocol Error : Result start number cannot be multiple in " + FROM + ".");
			}
			
			if(arguments[3] == 1) {
				int pos = 0 + arguments[0] + arguments[1] + arguments[2];
				String endValueStr = "" ;
				for (int k = sPartIndex[pos]; k <= ePartIndex[pos]; k++) {
					endValueStr += str[k] ;
				}
				endValueStr = endValueStr.trim();
				
				if(!endValueStr.equals("")) {
					try {
						endValue = Integer.parseInt(endValueStr) ;
						if(endValue<0) {
							throw new IRException(IRException.ERROR,"Protocol Error : Result end number must be greater than or equal 0 in " + FROM + ".");
						}
					}
					catch(NumberFormatException e) {
						throw new IRException(IRException.ERROR,"Protocol Error : Result end number must be a number in " + FROM + ".");	
					}
				}
			}
			else {
				throw new IRException(IRException.ERROR,"Protocol Error : Result end number cannot be multiple in " + FROM + ".");
			}	

			// The option fields may list several names separated by ';'. Each name sets its bit
			// and a plain number is OR-ed in as given, e.g. STOPWORD;8 gives 0x02|0x08 = 10. Blank
			// entries are skipped.
			String[] searchOptionStr = new String[arguments[4]] ;
			int pos = 0 + arguments[0] + arguments[1] + arguments[2] + arguments[3];
			int count = 0 ;
			for (int j = pos; j < pos+arguments[4]; j++) {
				String option = "" ;
				for (int k = sPartIndex[j]; k <= ePartIndex[j]; k++) {
					option += str[k] ;
				}
				option = option.trim();
				if(!option.equals("")) {
					searchOptionStr[count++] = option ;
				}
			}
			if(count>0) {
				for (int j = 0; j < count; j++) {
					if(searchOptionStr[j].equalsIgnoreCase("CACHE")) {
						searchOption|=0x01 ;
					}
					else if(searchOptionStr[j].equalsIgnoreCase("STOPWORD")) {
						searchOption|=0x02 ;
					}
					else if(searchOptionStr[j].equalsIgnoreCase("PERCENT")) {
						searchOption|=0x04 ;
					}
					else if(searchOptionStr[j].equalsIgnoreCase("BANNED")) {
						searchOption|=0x08 ;
					}
					else {
						try {
							searchOption |= Integer.parseInt(searchOptionStr[j]) ;
						}
						catch(Exception e) {
							throw new IRException(IRException.ERROR,
									"Protocol Error : Unknown search option " + searchOptionStr[j] + " in " + FROM + ". (search option : 'CACHE', 'STOPWORD', 'PERCENT', 'BANNED', or number");
						}
					}
				}
			}
			
			// Thesaurus names map to bits 0x01, 0x02, 0x04 and 0x08 in the same way.
			String[] thesaurusOptionStr = new String[arguments[5]] ;
			pos += arguments[4] ;
			count = 0 ;
			for (int j = pos; j < pos+arguments[5]; j++) {
				String option = "" ;
				for (int k = sPartIndex[j]; k <= ePartIndex[j]; k++) {
					option += str[k] ;
				}
				option = option.trim();
				if(!option.equals("")) {
					thesaurusOptionStr[count++] = option ;
				}
			}
			if(count>0) {
				for (int j = 0; j < count; j++) {
					if(thesaurusOptionStr[j].equalsIgnoreCase("EQUIV_SYNONYM")) {
						thesaurusOption|=0x01 ;
					}
					else if(thesaurusOptionStr[j].equalsIgnoreCase("QUASI_SYNONYM")) {
						thesaurusOption|=0x02 ;
					}
					else if(thesaurusOptionStr[j].equalsIgnoreCase("SUPERORDINATE")) {
						thesaurusOption|=0x04 ;
					}
					else if(thesaurusOptionStr[j].equalsIgnoreCase("HYPONYM")) {
						thesaurusOption|=0x08 ;
					}
					else {
						try {
							thesaurusOption |= Integer.parseInt(thesaurusOptionStr[j]) ;
						}
						catch(Exception e) {
							throw new IRException(IRException.ERROR,
									"Protocol Error : Unknown thesaurus option " + thesaurusOptionStr[j] + " in " + FROM + ". (thesaurus option : 'EQUIV_SYONYM', 'QUASI_SYNONYM', 'SUPERORDINATE', 'HYPONYM', or number");
						}
					}
				}
			}

			// Ranking names map to bits 0x01, 0x02 and 0x04 in the same way.
			String[] rankingOptionStr = new String[arguments[6]] ;
			pos += arguments[5] ;
			count = 0 ;
			for (int j = pos; j < pos+arguments[6]; j++) {
				String option = "" ;
				for (int k = sPartIndex[j]; k <= ePartIndex[j]; k++) {
					option += str[k] ;
				}
				option = option.trim();
				if(!option.equals("")) {
					rankingOptionStr[count++] = option ;
				}
			}
			if(count>0) {
				for (int j = 0; j < count; j++) {
					if(rankingOptionStr[j].equalsIgnoreCase("CATEGORY_RANKING")) {
						rankingOption|=0x01 ;
					}
					else if(rankingOptionStr[j].equalsIgnoreCase("DOCUMENT_RANKING")) {
						rankingOption|=0x02 ;
					}
					else if(rankingOptionStr[j].equalsIgnoreCase("RANKING_MODEL")) {
						rankingOption|=0x04 ;
					}
					else {
						try {
							rankingOption |= Integer.parseInt(rankingOptionStr[j]) ;
						}
						catch(Exception e) {
							throw new IRException(IRException.ERROR,
									"Protocol Error : Unknown ranking option " + rankingOptionStr[j] + " in " + FROM + ". (ranking option : 'CATEGORY_RANKING', 'DOCUMENT_RANKING', 'RANKING_MODEL' , or number");
						}
					}
				}
			}
			
			// Category ranking names map to bits 0x01 to 0x08 in the same way.
			String[] cateOptionStr = new String[arguments[7]] ;
			pos += arguments[6] ;
			count = 0 ;
			for (int j = pos; j < pos+arguments[7]; j++) {
				String option = "" ;
				for (int k = sPartIndex[j]; k <= ePartIndex[j]; k++) {
					option += str[k] ;
				}
				option = option.trim();
				if(!option.equals("")) {
					cateOptionStr[count++] = option ;
				}
			}
			if(count>0) {
				for (int j = 0; j < count; j++) {
					if(cateOptionStr[j].equalsIgnoreCase("MULTI_TERM_WHITESPACE")) {
						categoryRankingOption|=0x01 ;
					}
					else if(cateOptionStr[j].equalsIgnoreCase("MULTI_TERM_KOREAN")) {
						categoryRankingOption|=0x02 ;
					}
					else if(cateOptionStr[j].equalsIgnoreCase("EQUIV_SYNONYM")) {
						categoryRankingOption|=0x04 ;
					}
					else if(cateOptionStr[j].equalsIgnoreCase("QUASI_SYNONYM")) {
						categoryRankingOption|=0x08 ;
					}
					else {
						try {
							categoryRankingOption |= Integer.parseInt(cateOptionStr[j]) ;
						}
						catch(Exception e) {
							throw new IRException(IRException.ERROR,
									"Protocol Error : Unknown category ranking option " + cateOptionStr[j] + " in " + FROM + ". (category ranking option : 'MULTI_TERM_WHITESPACE', 'MULTI_TERM_KOREAN', 'EQUIV_SYNONYM' , 'QUASI_SYNONYM' , or number");
						}
					}
				}
			}
		}
		// A Query with tags is built only when at least one tag is non-empty; either way this
		// Query replaces the null left by init.
		if(hStartTag.equals("") && hEndTag.equals("")) {
			query = new Query() ;
		}
		else {
			query = new Query(hStartTag, hEndTag) ;
		}
		
		query.setFrom(collectionID) ;
		// Results are set only when both numbers were given, so a single number is dropped. Option
		// values of 0 are not passed on, leaving the Query's own values untouched.
		if(!(startValue == -1 || endValue == -1)) {
			query.setResult(startValue, endValue) ;
		}
		if(searchOption != 0) {
			query.setSearchOption(searchOption) ;
		}
		if(thesaurusOption != 0) {
			query.setThesaurusOption(thesaurusOption) ;
		}
		if(rankingOption != 0) {
			query.setRankingOption(rankingOption) ;
		}
		if(categoryRankingOption != 0) {
			query.setCategoryRankingOption(categoryRankingOption);
		}
	}
	
	/**
	 * Accepts ID or ID(...); a bracketed part passes the split but is not read. The ID is decoded
	 * and must be non-empty without spaces, and the word NULL in any case stores an empty profile.
	 */
	private void parseProfile() throws IRException {
		int index = getReservedWordIndex(PROFILE) ;
		if(!isExistValue(index)) {
			return ;
		}
		
		String profileID = "" ;
		
		int argumentCount = parseCommaToBracket(startIndex[index], endIndex[index]) ;
		if(argumentCount != 1 && argumentCount != 2) {
			throw new IRException(IRException.ERROR,
					"Protocol Error : Incorrect format in " + PROFILE + ". regular format is \"profile ID or 'null' (search option)\"");
		}
		
		for (int j = sPartIndex[0]; j <= ePartIndex[0]; j++) {
			profileID += str[j] ;
		}
		profileID = decode(profileID) ;
		if (profileID.equals("")) {
			throw new IRException(
					IRException.ERROR,
					"Protocol Error: Profile ID is not defined in " + PROFILE + ".");
		}
		if (profileID.indexOf(' ') != -1) {
			throw new IRException(
					IRException.ERROR,
					"Protocol Error: Profile ID cannot contains empty chractor(space) in " + PROFILE + ".");
		}
		if(profileID.equalsIgnoreCase("NULL")) {
			profileID = "";
		}
		query.setProfile(profileID) ;
	}
		
	/**
	 * @keyword 구문의 검색키워드를 파싱해 준다.
	 */
	private void parseSearchKeyword() throws IRException {
		// Takes the whole span, decoded and trimmed, and drops its first and last characters as
		// the enclosing quotes, e.g. 'red shoes' becomes red shoes. Fewer than two characters is
		// an error, and '' leaves the keyword unset. A quote inside the keyword must arrive
		// escaped as \S, or the quote counting would break.
		int index = getReservedWordIndex(SEARCHKEYWORD) ;
		if(!isExistValue(index)) {
			return ;
		}
		
		String searchKeyword = "" ;
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {
			searchKeyword += str[i] ;
		}
		searchKeyword = decode(searchKeyword) ;
		searchKeyword = searchKeyword.trim() ;
		if(searchKeyword.length() < 2) {
			throw new IRException(IRException.ERROR, "Protocol Error: Keyword must be placed between single quotation marks" + "(" + SINGLE_QUOTATION + ") in " + SEARCHKEYWORD + ".");
		}
		searchKeyword = searchKeyword.substring(1, searchKeyword.length()-1) ;
		// 따옴표를 제거한 문자열의 길이가 0일때는 설정하지 않는다.
		if(searchKeyword.equals("")) {
			return;
		} else {
			query.setSearchKeyword(searchKeyword) ;	
		}
	}
		
	
	/**
	 * Parses a comma-separated list of fields, each ID or ID(options|summary size). Example:
	 * TITLE(HIGHLIGHT;SUMMARIZE|100), BODY gives TITLE with option 0x12|0x11 = 0x13 and size 100,
	 * and BODY with option 0 and no size.
	 */
	private void parseSelect() throws IRException {
		int index = getReservedWordIndex(SELECT) ;
		if(!isExistValue(index)) {
			return ;
		}
		
		// Counting every comma gives an upper bound on entries, quoted commas included; the array
		// is shortened to setCount before it is stored.
		int max = 1 ;
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {
			if(str[i] == COMMA) {
				max++ ;
			}
		}
		SelectSet[] selectSet = new SelectSet[max] ;
		
		String schemaID = "" ;
		byte operation = 0 ;
		int summarySize = -1 ;
		
		int start = startIndex[index];
		boolean quotUse = false ;
		int setCount = 0 ;
		
		boolean create = false ;
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {
			switch(str[i]) {
			case SINGLE_QUOTATION :
				quotUse = !quotUse ;
				break ;
			case COMMA :
				if(quotUse) {
					break ;
				}
				create = true ;
				break ;
			default : 
			}
			
			// An entry ends at a comma outside quotes or at the span's last character, which then
			// belongs to the entry.
			if(create || i==endIndex[index]) {
				int argumentCount = -1 ;
				if(i==endIndex[index]) {
					argumentCount = parseCommaToBracket(start, i);
				}
				else {
					argumentCount = parseCommaToBracket(start, i-1);
				}

				if(argumentCount != 1 && argumentCount != 2) {
					throw new IRException(IRException.ERROR,
							"Protocol Error : Incorrect " + SELECT + " format. Schema ID(option;option|summary size)");
				}	
				
				// schemaID is read before parseRoundBracket reuses the piece arrays; the bracket
				// range is passed as arguments, so the overwrite cannot affect it.
				for (int j = sPartIndex[0]; j <= ePartIndex[0]; j++) {
					schemaID += str[j] ;
				}
				schemaID = decode(schemaID) ;
				if (schemaID.equals("")) {
					throw new IRException(IRException.ERROR, "Protocol Error : Schema ID is not defined in " + SELECT + ".");
				}
				if (schemaID.indexOf(' ') != -1) {
					throw new IRException(IRException.ERROR, "Protocol Error : Schema ID cannot contains empty character(space) in " + SELECT + ".");
				}
				
				if(argumentCount == 2) {
					int[] arguments = parseRoundBracket(sPartIndex[1], ePartIndex[1]) ;
					
					// The bracket must hold exactly two fields, so the size field is required even
					// when empty, e.g. (HIGHLIGHT|).
					if (arguments.length != 2) {
						throw new IRException(IRException.ERROR, "Protocol Error : Incorrect number of arguments in " + SELECT + ". Number of arguments is 2, (option;option;summary size)");
					}
					
					String[] operationStr = new String[arguments[0]];
					int pos = 0;
					int count = 0;
					for (int j = pos; j < arguments[0]; j++) {
						String oper = "";
						for (int k = sPartIndex[j]; k <= ePartIndex[j]; k++) {
							oper += str[k];
						}
						oper = oper.trim();
						if (!oper.equals("")) {
							operationStr[count++] = oper;
						}
					}

					// Names OR their codes into operation; numbers must be one of the same codes,
					// 16, 17, 18, 20 or 24. A number outside the byte range fails in parseByte and
					// gets the same unknown-option message.
					if (count > 0) {
						for (int j = 0; j < count; j++) {
							if (operationStr[j].equalsIgnoreCase("SUMMARIZE")) {
								operation |= 0x11;
							} else if (operationStr[j].equalsIgnoreCase("HIGHLIGHT")) {
								operation |= 0x12;
							} else if (operationStr[j].equalsIgnoreCase("SYNONYM_HIGHLIGHT")) {
								operation |= 0x14;
							} else if (operationStr[j].equalsIgnoreCase("DISTANCE")) {
								operation |= 0x18;
							} else if (operationStr[j].equalsIgnoreCase("NONE")) {
								operation |= 0x10;
							}else {
								try {
									byte op = Byte.parseByte(operationStr[j]);
									if (op == 17 || op == 18 || op == 20 || op == 24 || op == 16) {
										operation |= op;
									} else {
										throw new IRException(
												IRException.ERROR,
												"Protocol Error : " + operationStr[j]
														+ " is unknown option in " + SELECT + ". (SUMMARIZE, HIGHLIGHT, SYNONYM_HIGHLIGHT, DISTANCE, NONE)");
									}
								} catch (Exception e) {
									throw new IRException(
											IRException.ERROR,
											"Protocol Error : " + operationStr[j]
													+ " is unknown option in " + SELECT + ". (SUMMARIZE, HIGHLIGHT, SYNONYM_HIGHLIGHT, DISTANCE, NONE)");
								}
							}
						}
					}					

					// An empty size leaves summarySize at -1, which selects the constructor
					// without a size below.
					if(arguments[1] == 1) {
						String summarySizeStr = "" ;
						pos += arguments[0] ;
						for (int k = sPartIndex[pos]; k <= ePartIndex[pos]; k++) {
							summarySizeStr += str[k] ;
						}
						summarySizeStr = summarySizeStr.trim() ;

						if(!summarySizeStr.equals("")) {
							try {
								summarySize = Integer.parseInt(summarySizeStr) ;
								if(summarySize<0) {
									throw new IRException(IRException.ERROR,
											"Protocol Error: Summary size must be greater than or equal 0 in " + SELECT + ".");
								}
							}
							catch(NumberFormatException e) {
								throw new IRException(IRException.ERROR, "Protocol Error: Summary size must be a number in " + SELECT + ".");	
							}
						}
					}
					else {
						throw new IRException(IRException.ERROR, "Protocol Error: Summary size cannot be multiple in " + SELECT + ".");
					}					
				}				

				if(operation == -1) {
					selectSet[setCount] = new SelectSet(schemaID) ;
				}
				else {
					if(summarySize == -1) {
						selectSet[setCount] = new SelectSet(schemaID, operation) ;
					}
					else {
						selectSet[setCount] = new SelectSet(schemaID, operation, summarySize) ;
					}
				}
				// Per-entry values are reset so the next comma-separated entry starts clean.
				schemaID = "" ;
				operation = 0 ;
				summarySize = -1;
				start = i+1;
				setCount++ ;
				create = false ;
			}
		}
		if(selectSet.length == setCount) {
			query.setSelect(selectSet) ;
		}
		else {
			SelectSet[] new_SelectSet = new SelectSet[setCount] ;
			System.arraycopy(selectSet, 0, new_SelectSet, 0, new_SelectSet.length) ;
			query.setSelect(new_SelectSet) ;
		}
	}
	
	/**
	 * Parses tokens separated by blanks outside quotes and outside round brackets. A token with
	 * round brackets is a condition ID(operations|keywords|weights|proximity); a token without is
	 * and, or, not, weightand, or 5, 6 or 7. Example: { A(HASALL|'x'|1|0) or B(HASANY|'y'|1|0) }
	 * yields entries 9, A, 6, B, 10.
	 */
	private void parseWhere() throws IRException {
		int index = getReservedWordIndex(WHERE) ;
		if(!isExistValue(index)) {
			return ;
		}
		
		// Blanks and braces bound the number of entries from above; the array is shortened to
		// setCount at the end.
		int max = 1;
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {
			if(str[i] == BLANK || str[i] == LEFT_BRACKET || str[i] == RIGHT_BRACKET) {
				max++ ;
			}
		}
		WhereSet[] whereSet = new WhereSet[max];
		
		String indexID = "" ;
		byte operation = -1 ;
		String[] keywords = null ;
		int[] weights = null ;
		
		int start = startIndex[index] ;
		int lBracketCount = 0 ;
		int rBracketCount = 0 ;
		boolean quotUse = false ;
		int setCount = 0;
		
		String word = null ;
		boolean create = false ;
		boolean closeBrace = false ;
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {
			switch(str[i]) {
			// A brace outside quotes becomes its own entry (9 opens, 10 closes), whether
			// or not blanks surround it.
			case LEFT_BRACKET :
				if(quotUse) {
					break ;
				}
				operation = 9 ;
				whereSet[setCount] = new WhereSet(operation);
				operation = -1 ;
				start = i+1 ;
				lBracketCount = 0 ;
				rBracketCount = 0 ;
				setCount++ ;
				
				break ;
			case RIGHT_BRACKET :
				if(quotUse) {
					break ;
				}
				// A condition written right before the brace is emitted first, and the brace
				// entry follows after the token handling below.
				closeBrace = true ;
				create = true ;
				
				break ;
			case SINGLE_QUOTATION :
				quotUse = !quotUse ;
				break ;
			case BLANK :
				if(quotUse) {
					break ;
				}
				// A blank inside an open round bracket belongs to the condition, e.g. A(HASALL |
				// 'x' | 1 | 0) stays one token.
				if(!(lBracketCount == rBracketCount)) {
					break ;
				}
				create = true ;
				break ;
			case LEFT_ROUNDBRACKET : 
				if(quotUse) {
					break ;	
				}
				lBracketCount++ ;
				break ;
			case RIGHT_ROUNDBRACKET : 
				if(quotUse) {
					break ;	
				}
				rBracketCount++ ;
				break ;
			default:
			}
			
			if(create || i==endIndex[index]) {
				int end = -1 ;
				// When the span ends with '}', the brace is excluded from the token, since it is
				// emitted separately afterwards.
				if(i == endIndex[index] && !closeBrace) {
					end = i;
				} else {
					end = i-1;
				}
				
				word = "" ;
				for (int j = start; j <= end; j++) {
					word += str[j] ;
				}
				word = word.trim();
				
				// Runs of blanks produce empty tokens, which are skipped without adding an entry.
				if(word.equals("")) {
					start = i+1 ;
					create = false ;
				}
				else {
					// Any round bracket seen in the token marks it as a condition rather than a
					// single operation.
					if(lBracketCount !=0 || rBracketCount != 0){
						int argumentCount = parseCommaToBracket(start, end);
						if(argumentCount != 2) {
							throw new IRException(IRException.ERROR, "Protocol Error: Incorrect format in " + WHERE + ". SingleOperation/Index ID(search option|keyword;keyword|weight;weight)");
						}

						for (int j = sPartIndex[0]; j <= ePartIndex[0]; j++) {
							indexID += str[j] ;
						}
						indexID = decode(indexID);
						if(indexID.equals("")) {
							throw new IRException(IRException.ERROR, "Protocol Error: Index ID is not defined in " + WHERE  + ".");	
						}
						if(indexID.indexOf(' ') != -1) {
							throw new IRException(IRException.ERROR, "Protocol Error: Index ID cannot contain empty chractor(space) in " + WHERE  + ".");	
						}
						// Conditions need exactly four fields, and the keyword and weight fields
						// must hold the same number of pieces, e.g. 'a';'b' with 100;50.
						int[] arguments = parseRoundBracket(sPartIndex[1], ePartIndex[1]);
						if(arguments.length != 4) {
							throw new IRException(IRException.ERROR, "Protocol Error: Incorrect number of arguments in " + WHERE + ". Number of arguments must be 3 (search option|keyword;keyword|weight;weight)");
						}
						if(arguments[1] != arguments[2]) {
							throw new IRException(IRException.ERROR, "Protocol Error: Number of arguments and  Number of operations must be equal in " + WHERE + ".");
						}
						
						// Operation names are OR-ed, e.g. HASALL;EQUIV_SYNONYM gives 1|0x10 =
						// 0x11. An empty operation field is an error, and numbers must be 1, 2, 3,
						// 4, 11, 16 or 32.
						int pos = 0 ;
						operation = 0 ;
						for (int opIndex = pos; opIndex < pos+arguments[0]; opIndex++) {
							String operationStr = new String(str, sPartIndex[opIndex], ePartIndex[opIndex]- sPartIndex[opIndex] + 1);
							operationStr = operationStr.trim();
							
							if("".equals(operationStr)){
								throw new IRException(IRException.ERROR, "Protocol Error: Operation is not defined in " + WHERE + ".");
							}
							else if (operationStr.equalsIgnoreCase("HASALL")) {
								operation |= 1;
							} else if (operationStr.equalsIgnoreCase("HASANY")) {
								operation |= 2;
							} else if (operationStr.equalsIgnoreCase("SEMIHASANY")) {
								operation |= 4;
							} else if (operationStr.equalsIgnoreCase("HASANYONE")) {
								operation |= 3;
							} else if (operationStr.equalsIgnoreCase("HASALLONE")) {
								operation |= 0xb;
							} else if (operationStr.equalsIgnoreCase("PROXIMITY_NEAR")) {
								operation |= 0xc;
							} else if (operationStr.equalsIgnoreCase("PROXIMITY_WITHIN")) {
								operation |= 0xd;
							} else if (operationStr.equalsIgnoreCase("DATE_RANGE")) {
								operation |= 0xe;
							} else if (operationStr.equalsIgnoreCase("EQUIV_SYNONYM")) {
								operation |= 0x10;
							} else if (operationStr.equalsIgnoreCase("QUASI_SYNONYM")) {
								operation |= 0x20;
							} else {
								try {
									byte op = Byte.parseByte(operationStr);
									if (op == 1 || op == 2 || op == 4 || op == 16 || op == 32|| op == 3 || op==11) {
										operation |= op;
									} else {
										throw new IRException(IRException.ERROR, "Protocol Error: "
												+ operationStr + " is unknown operation in " + WHERE + ". (HASALL, HASANY, SEMIHASANY, EQUIV_SYNONYM, QUASI_SYNONYM, HASANYONE, HASALLONE)");
									}
								} catch (Exception e) {
									throw new IRException(IRException.ERROR, "Protocol Error: "
											+ operationStr	+ " is unknown operation in " + WHERE	+ ". (HASALL, HASANY, SEMIHASANY, EQUIV_SYNONYM, QUASI_SYNONYM, HASANYONE, HASALLONE)");
								}
							}
						}
						// Keywords are decoded, must be quoted, and lose their quotes; blank
						// keyword pieces are dropped, so the final keyword array can be shorter
						// than the field.
						String[] keywordStr = new String[arguments[1]];
						pos += arguments[0];
						int keywordCount = 0 ;
						for (int j = pos; j < pos+arguments[1]; j++) {
							String keyword = "";
							for (int k = sPartIndex[j]; k <= ePartIndex[j]; k++) {
								keyword += str[k];
							}
							keyword = decode(keyword);
							keyword = keyword.trim();
							
							if(!keyword.equals("")) {
								if(keyword.charAt(0) != SINGLE_QUOTATION || keyword.charAt(keyword.length()-1) != SINGLE_QUOTATION) {
									throw new IRException(IRException.ERROR, 
										"Protocol Error: Keyword must be placed between single quotation markes" + "(" + SINGLE_QUOTATION + ") in " + WHERE + ".");
								}
								keyword = keyword.substring(1, keyword.length()-1) ;
								keywordStr[keywordCount++] = keyword;
							}
						}
						String[] new_keywordStr = new String[keywordCount] ;
						System.arraycopy(keywordStr, 0, new_keywordStr, 0, new_keywordStr.length) ;
						keywords = new_keywordStr;
						
						// Weights are counted by the keyword field's piece count, which the check
						// above made equal to the weight field's. An empty weight stores -1; any
						// other text must parse as an int.
						int[] weightStr = new int[arguments[2]]; 
						pos += arguments[1];
						int weightCount = 0 ;
						for (int j = pos; j < pos+arguments[1]; j++) {
							String weight = "";
							for (int k = sPartIndex[j]; k <= ePartIndex[j]; k++) {
								weight += str[k];
							}
							weight = weight.trim();
							if(weight.equals("")) {
								weightStr[weightCount++] = -1 ;
							}
							else {
								try { 
									weightStr[weightCount++] = Integer.parseInt(weight);
								}catch (Exception e) {
									throw new IRException(IRException.ERROR, 
										"Protocol Error: Weight must be a number in " + WHERE  + ".");
								}
							}
						}
						int[] new_weightStr = new int[weightCount] ;
						System.arraycopy(weightStr, 0, new_weightStr, 0, new_weightStr.length) ;
						weights= new_weightStr;
						
						int proximityMax = 0 ;
						String prox = "" ;
						pos += arguments[2];
						// Each character is appended and the text parsed again, so the value held
						// at the end is the whole field parsed; an empty field gives 0. A leading
						// sign fails at once because '-' or '+' alone is not a number.
						for (int k = sPartIndex[pos]; k <= ePartIndex[pos]; k++) {
							prox += str[k] ;
							prox = prox.trim();
							if (prox.equals("")) {
								proximityMax = 0;
							} else {
								try {
									proximityMax = Integer.parseInt(prox);
								} catch (Exception e) {
									throw new IRException(IRException.ERROR, "Protocol Error: ProximityMax must be a number in " + WHERE
											+ ".");
								}
							}
						}
						if(weights == null || weights.length == 0) {
							whereSet[setCount] = new WhereSet(indexID, operation, keywords, new int[1], proximityMax) ;
						}
						else {
							whereSet[setCount] = new WhereSet(indexID, operation, keywords, weights, proximityMax) ;
						}
					} else {
						// indexID가 없으므로 and, or ,not, weight and가 있어야 한다.
						if (word.equalsIgnoreCase("and")) {
							operation = 5;
						} else if (word.equalsIgnoreCase("or")) {
							operation = 6;
						} else if (word.equalsIgnoreCase("not")) {
							operation = 7;
						} else if (word.equalsIgnoreCase("weightand")) {
							operation = 8;
						} else {
							try {
								byte op = Byte.parseByte(word);
								if (op == 5 || op == 6|| op == 7) {
									operation = op;
								} else {
									throw new IRException(
											IRException.ERROR,
											"Protocol Error: "+ word	+ " is Unknown single operation in " + WHERE + ". ('{', '}', 'and', 'or', 'not', 'weightand')");
								}
							} catch (Exception e) {
								throw new IRException(IRException.ERROR, "Protocol Error: "+ word + " is Unknown single operation in " + WHERE + ". ('{', '}', 'and', 'or', 'not', 'weightand')");
							}
						}
						whereSet[setCount] = new WhereSet(operation) ;
					}
					
					// Condition state is cleared and the bracket counters reset so the next token
					// is classified by its own brackets.
					indexID = "";
					operation = -1;
					keywords = null;
					weights = null;
					start = i+1;
					lBracketCount = 0;
					rBracketCount = 0;
					setCount++ ;
					create = false ;
				}
			}
			// The closing brace entry (operation 10) is added after any condition flushed before
			// it, keeping the order written in the text.
			if(closeBrace) {
				operation = 10 ;
				whereSet[setCount] = new WhereSet(operation);
				operation = -1 ;
				start = i+1 ;
				lBracketCount = 0 ;
				rBracketCount = 0 ;
				setCount++ ;
				closeBrace = false ;
			}
		}
		if(whereSet.length == setCount) {
			query.setWhere(whereSet) ;
		}
		else {
			WhereSet[] new_WhereSet = new WhereSet[setCount] ;
			System.arraycopy(whereSet, 0, new_WhereSet, 0, new_WhereSet.length) ;
			query.setWhere(new_WhereSet) ;
		}
	}
	
	/**
	 * Parses comma-separated filters, each ID(operations|keywords|weight); all three fields are
	 * required. Example: PRICE(RANGE;CONDITION_ALL|'100';'200'|) gives operation 3|0x20 = 0x23,
	 * keywords 100 and 200, and no weight.
	 */
	private void parseFilterBy() throws IRException {
		int index = getReservedWordIndex(FILTERBY) ;
		if(!isExistValue(index)) {
			return ;
		}
		
		int max = 1 ;
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {
			if(str[i] == COMMA) {
				max++ ;
			}
		}
		FilterSet[] filterSet = new FilterSet[max] ;
		
		String filterID = "";
		byte operation = 0 ;
		String[] keywords = null;
		int weight = -1 ;
		
		int start = startIndex[index];
		boolean quotUse = false ;
		int setCount = 0 ;
		
		boolean create = false ;
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {	
			switch(str[i]) {
			case SINGLE_QUOTATION :
				quotUse = !quotUse ;
				break ;
			case COMMA :
				if(quotUse) {
					break ;
				}
				create = true ;
				break ;
			default : 
			}
			
			if(create || i==endIndex[index]) {
				int argumentCount = -1 ;
				if(i==endIndex[index]) {
					argumentCount = parseCommaToBracket(start, i);
				}
				else {
					argumentCount = parseCommaToBracket(start, i-1);
				}
				if(argumentCount != 2) {
					throw new IRException(IRException.ERROR, "Protocol Error: Incorrect format in " + FILTERBY + ". Filter ID(opeartion|keyword;keyword|weight|");
				}
				
				for (int j = sPartIndex[0]; j <= ePartIndex[0]; j++) {
					filterID += str[j];
				}
				filterID = decode(filterID);
				if(filterID.equals("")) {
					throw new IRException(IRException.ERROR, "Protocol Error: Filter ID is not defined in " + FILTERBY  + ".");	
				}
				if(filterID.indexOf(' ') != -1) {
					throw new IRException(IRException.ERROR, "Protocol Error: Filter ID cannot contains empty chractor(space) in " + FILTERBY  + ".");	
				}
				
				int[] arguments = parseRoundBracket(sPartIndex[1], ePartIndex[1]) ;
				
				if(arguments.length != 3) {
					throw new IRException(IRException.ERROR, "Protocol Error : Incorrect number of arguments in " + FILTERBY + ". Number of arguments is 3, (operation|keyword;keyword|weight)");
				}
				
				operation = 0 ;
				String[] operationStr = new String[arguments[0]] ;
				int pos = 0 ;
				int count = 0 ;
				for (int j = pos; j < arguments[0]; j++) {
					String oper = "" ;
					for (int k = sPartIndex[j]; k <= ePartIndex[j]; k++) {
						oper += str[k] ;
					}	
					oper = oper.trim() ;
					if(!oper.equals("")) {
						operationStr[count++] = oper ;
					}
				}
				// At least one non-blank operation is required.
				if(count <= 0 ) {
					throw new IRException(IRException.ERROR, "Protocol Error: Operation is not defined in "+ FILTERBY);
				}
				
				// Most names OR their code into operation, but SECURE, SECURE_ECM, SECURE_ECM_NOT
				// and the DISTANCE names assign it, replacing anything earlier in the list. So
				// order matters: CONDITION_ALL;SECURE gives 10, while SECURE;CONDITION_ALL gives
				// 10|0x20 = 42.
				for (int j = 0; j < count; j++) {
					if(operationStr[j].equalsIgnoreCase("MATCH")) {
						operation|=1 ;
					}
					else if(operationStr[j].equalsIgnoreCase("NOT")) {
						operation|=2 ;
					}
					else if(operationStr[j].equalsIgnoreCase("RANGE")) {
						operation|=3 ;
					}
					else if(operationStr[j].equalsIgnoreCase("PARTIAL")) {
						operation|=4 ;
					}
					else if(operationStr[j].equalsIgnoreCase("PREFIX_MATCH")) {
						operation|=5 ;
					}
					else if(operationStr[j].equalsIgnoreCase("SUFFIX_MATCH")) {
						operation|=6 ;
					}
					else if(operationStr[j].equalsIgnoreCase("PARTIAL_NOT")) {
						operation|=7 ;
					}
					else if(operationStr[j].equalsIgnoreCase("PREFIX_NOT")) {
						operation|=8 ;
					}
					else if(operationStr[j].equalsIgnoreCase("SUFFIX_NOT")) {
						operation|=9 ;
					}
					else if(operationStr[j].equalsIgnoreCase("SECURE")) {
						operation=10 ;
					}
					else if(operationStr[j].equalsIgnoreCase("SECURE_ECM")) {
						operation=14 ;
					}
					else if(operationStr[j].equalsIgnoreCase("SECURE_ECM_NOT")) {
						operation=15 ;
					}
					else if(operationStr[j].equalsIgnoreCase("DISTANCE_NEAR")) {
						operation=11 ;
					}
					else if(operationStr[j].equalsIgnoreCase("DISTANCE_FAR")) {
						operation=12 ;
					}	
					else if(operationStr[j].equalsIgnoreCase("DISTANCE_RANGE")) {
						operation=13 ;
					}	
					else if(operationStr[j].equalsIgnoreCase("CONDITION_ALL")) {
						operation|=0x20 ;
					}	
					else if(operationStr[j].equalsIgnoreCase("WEIGHT_ADJUST")) {
						operation|=0x10 ;
					}	
					else if(operationStr[j].equalsIgnoreCase("ADDWEIGHT")) {
						operation|=0x41 ;
					}	
					else if(operationStr[j].equalsIgnoreCase("MERGEWEIGHT")) {
						operation|=0x42 ;
					}	
					else {
						// Numeric operations must equal one of the listed codes; anything else, or
						// a value outside the byte range, gets the same unknown-operation message.
						try {
							byte op = Byte.parseByte(operationStr[j]) ;
							if(!( op == 1 ||  op == 2 || op == 3||op==4 || op==5 || op==6 || op==7 
									|| op==8 || op==9
									|| op==10 || op==14|| op==15 || op==11 
									|| op==12 || op==13 || op==32
									|| op==16
									|| op == 65 || op == 66)) {
								throw new IRException(IRException.ERROR, "Protocol Error: "
										+ operationStr[j]	+ " is unknown operation in " + FILTERBY + ". (MATCH, NOT, RANGE, PARTIAL, PREFIX_MATCH, SUFFIX_MATCH PARTIAL_NOT, PREFIX_NOT, SUFFIX_NOT, SECURE, SECURE_ECM,DISTANCE_NEAR, DISTANCE_FAR, DISTANCE_RANGE, CONDITION_ALL, WEIGHT_ADJUST, ADDWEIGHT, MERGEWEIGHT)");
							} else {
								operation|=op ;
							}
						}
						catch(Exception e) {
							throw new IRException(IRException.ERROR, "Protocol Error: "
									+ operationStr[j]	+ " is unknown operation in " + FILTERBY + ". (MATCH, NOT, RANGE, PARTIAL, PREFIX_MATCH, SUFFIX_MATCH PARTIAL_NOT, PREFIX_NOT, SUFFIX_NOT, SECURE, SECURE_ECM,DISTANCE_NEAR, DISTANCE_FAR, DISTANCE_RANGE, CONDITION_ALL, WEIGHT_ADJUST, ADDWEIGHT, MERGEWEIGHT)");
						}
					}
				}
				
				// Keywords are decoded, must be quoted, and lose their quotes; blank pieces are
				// dropped, so an entry may end up with no keywords.
				String[] keywordStr = new String[arguments[1]];
				pos += arguments[0];
				count = 0 ;
				for (int j = pos; j < pos+arguments[1]; j++) {
					String keyword = "";
					for (int k = sPartIndex[j]; k <= ePartIndex[j]; k++) {
						keyword += str[k];
					}
					keyword = decode(keyword);
					keyword = keyword.trim();
					
					if(!keyword.equals("")) {
						if(keyword.charAt(0) != SINGLE_QUOTATION || keyword.charAt(keyword.length()-1) != SINGLE_QUOTATION) {
							throw new IRException(IRException.ERROR, 
								"Protocol Error: keyword must be placed between single quotation mark" + "(" + SINGLE_QUOTATION + ") in " + FILTERBY + ".");
						}
						keyword = keyword.substring(1, keyword.length()-1) ;
						keywordStr[count++] = keyword;
					}
				}
				String[] new_keywordStr = new String[count] ;
				System.arraycopy(keywordStr, 0, new_keywordStr, 0, new_keywordStr.length) ;
				keywords = new_keywordStr;
				
				// The weight field must be a single piece; when empty, weight stays -1 and the
				// constructor without a weight is used.
				if (arguments[2] != 1) {
					throw new IRException(IRException.ERROR, "Protocol Error: Weight cannot be multiple in " + FILTERBY + ".");
				}
				pos += arguments[1];
				String weightStr = "";
				for (int k = sPartIndex[pos]; k <= ePartIndex[pos]; k++) {
					weightStr += str[k];
				}
				weightStr = weightStr.trim();
				if (!weightStr.equals("")) {
					try {
						weight = Integer.parseInt(weightStr);
					} catch (Exception e) {
						throw new IRException(IRException.ERROR, "Protocol Error: weight must be a number in " + FILTERBY + ".");
					}
				}
				
				if(keywords == null) {
					keywords = new String[0] ;
				}
				if(weight == -1) {
					filterSet[setCount] = new FilterSet(operation, filterID, keywords) ;
				}
				else {
					filterSet[setCount] = new FilterSet(operation, filterID, keywords, weight) ;
				}
				
				// Reset for the next comma-separated filter; operation is set again to 0 before it
				// is used.
				filterID = "";
				operation = -1;
				keywords = null;
				weight = -1;
				
				start = i+1;
				setCount++ ;
				create = false ;
			}
		}
		if(filterSet.length == setCount) {
			query.setFilter(filterSet) ;
		}
		else {
			FilterSet[] new_FilterSet = new FilterSet[setCount] ;
			System.arraycopy(filterSet, 0, new_FilterSet, 0, new_FilterSet.length) ;
			query.setFilter(new_FilterSet) ;
		}
	}
	
	/**
	 * Parses one ID(ASC or DESC|operation) entry stored as a one-element array; a second ID(...)
	 * entry adds a second '(' and makes the split fail. Example: DATE(DESC|PREWEIGHT) gives order
	 * false with operation 97.
	 */
	private void parseOrderBy() throws IRException {
		int index = getReservedWordIndex(ORDERBY) ;
		if(!isExistValue(index)) {
			return ;
		}
		
		String orderID = "" ;
		boolean order = false ;
		byte operation = -1 ;
		
		int argumentCount = parseCommaToBracket(startIndex[index], endIndex[index]) ;
		if(argumentCount != 2) {
			throw new IRException(IRException.ERROR, "Protocol Error: Incorrect format in " + ORDERBY + ". (order option|operation)");
		}
		for (int j = sPartIndex[0]; j <= ePartIndex[0]; j++) {
			orderID += str[j] ;
		}
		orderID = decode(orderID) ;
		if(orderID.equals("")) {
			throw new IRException(IRException.ERROR, "Protocol Error: Order ID is not defined in " + ORDERBY + ".");	
		}
		if(orderID.indexOf(' ') != -1) {
			throw new IRException(IRException.ERROR, "Protocol Error: Order ID cannot contain empty character(space) in " + ORDERBY + ".");	
		}
		
		int[] arguments = parseRoundBracket(sPartIndex[1], ePartIndex[1]) ;
		if(arguments.length != 2) {
			throw new IRException(IRException.ERROR, "Protocol Error: Incorrect number of arguments in " + ORDERBY + ". Number of arguments is 2. (order option|operation)");
		}
		// The order field is mandatory: ASC sets true and DESC false, in any case.
		if(arguments[0] == 1) {
			int pos = 0 ;	
			String orderStr = "" ;
			for (int k = sPartIndex[pos]; k <= ePartIndex[pos]; k++) {
				orderStr += str[k] ;
			}
			orderStr = orderStr.trim() ;
			if(orderStr.equals("")) {
				throw new IRException(IRException.ERROR, "Protocol Error: Order option is not defined in " + ORDERBY + ".");
			}
			else if(orderStr.equalsIgnoreCase("ASC")) {
				order = true ; 
			}
			else if(orderStr.equalsIgnoreCase("DESC")) {
				order = false ;
			}
			else {
				throw new IRException(IRException.ERROR, "Protocol Error : " + orderStr + " is unknown order option in " + ORDERBY + ". (ASC, DESC)");
			}
		}
		else {
			throw new IRException(IRException.ERROR, "Protocol Error: Order option cannot be multiple in " + ORDERBY + ".");
		}
		if(arguments[1] == 1) {
			String operationStr = "" ;
			int pos = 0 + arguments[0] ;
			for (int k = sPartIndex[pos]; k <= ePartIndex[pos]; k++) {
				operationStr += str[k] ;
			}
			operationStr = operationStr.trim() ;
			// An empty operation leaves -1, and the two-argument OrderBySet constructor is used.
			// Names map to codes 97 to 104, and numbers must be one of those codes.
			if(!operationStr.equals("")) {
				if(operationStr.equalsIgnoreCase("PREWEIGHT")) {
					operation = 97 ;
				}
				else if((operationStr.equalsIgnoreCase("POSTWEIGHT"))) {
					operation = 98 ;
				}
				else if((operationStr.equalsIgnoreCase("ADDWEIGHT"))) {
					operation = 101 ;
				}
				else if((operationStr.equalsIgnoreCase("MERGEWEIGHT"))) {
					operation = 100 ;
				}
				else if((operationStr.equalsIgnoreCase("DISTANCE"))) {
					operation = 102;
				}
				else if((operationStr.equalsIgnoreCase("DISTANCE_PREWEIGHT"))) {
					operation = 103;
				}
				else if((operationStr.equalsIgnoreCase("DISTANCE_POSTWEIGHT"))) {
					operation = 104;
				}
				else if((operationStr.equalsIgnoreCase("NONE"))) {
					operation = 99;
				}
				else {
					try {
						byte op = Byte.parseByte(operationStr) ;
						if(!(op == 97 || op == 98 || op == 101 || op == 100 || op == 102|| op == 103|| op == 104 || op == 99)) {
							throw new IRException(IRException.ERROR, "Protocol Error: "
									+ operationStr	+ " is unknown operation in " + ORDERBY + ". (PREWEIGHT, POSTWEIGHT, ADDWEIGHT, MERGEWEIGHT, DISTANCE, DISTANCE_PREWEIGHT, DISTANCE_POSTWEIGHT, NONE)");
						}else {
							operation=op ;
						}
					}
					catch(Exception e) {
						throw new IRException(IRException.ERROR, "Protocol Error: "
								+ operationStr	+ " is unknown operation in " + ORDERBY + ". (PREWEIGHT, POSTWEIGHT, ADDWEIGHT, MERGEWEIGHT, DISTANCE, DISTANCE_PREWEIGHT, DISTANCE_POSTWEIGHT, NONE)");
					}
				}
			}
		}
		else {
			throw new IRException(IRException.ERROR, "Protocol Error: operation cannot be multiple in " + ORDERBY + ".");
		}
		
		OrderBySet[] orderBySet = new OrderBySet[1] ;
		if(operation == -1) {
			orderBySet[0] = new OrderBySet(order, orderID) ;
		}
		else {
			orderBySet[0] = new OrderBySet(order, orderID, operation) ;
		}
		query.setOrderby(orderBySet) ;
	}
	
	/**
	 * Parses comma-separated groups, each ID or ID(operations|operation arguments|filter
	 * keywords). Example: BRAND(COUNT;ORDER_NAME|'YEAR'|'A';'B') gives operation 17|64 = 81,
	 * argument YEAR and filter keywords A and B.
	 */
	private void parseGroupBy() throws IRException {
		int index = getReservedWordIndex(GROUPBY) ;
		if(!isExistValue(index)) {
			return ;
		}
		
		int max = 1 ;
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {
			if(str[i] == COMMA) {
				max++ ;
			}
		}
		GroupBySet[] groupBySet = new GroupBySet[max] ;
		
		String groupID = "";
		byte[] operation = null;
		String[] operArgument = null ;
		String[] filterKeyword = null;
		
		int start = startIndex[index];
		boolean quotUse = false ;
		int setCount = 0 ;
		
		boolean create = false ;
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {	
			switch(str[i]) {
			case SINGLE_QUOTATION :
				quotUse = !quotUse ;
				break ;
			case COMMA :
				if(quotUse) {
					break ;
				}
				create = true ;
				break ;
			default : 
			}
			
			if(create || i==endIndex[index]) {
				int argumentCount = -1 ;
				if(i==endIndex[index]) {
					argumentCount = parseCommaToBracket(start, i);
				}
				else {
					argumentCount = parseCommaToBracket(start, i-1);
				}
				if(argumentCount != 1 && argumentCount != 2) {
					throw new IRException(IRException.ERROR, "Protocol Error: Incorrect format in" + GROUPBY + ". Group ID(opeartion;operation|opeartion argument;operation argument|group filter keyword)");
				}
				for (int j = sPartIndex[0]; j <= ePartIndex[0]; j++) {
					groupID += str[j];
				}
				groupID = decode(groupID) ;
				if(groupID.equals("")) {
					throw new IRException(IRException.ERROR, "Protocol Error: Group ID is not defined in" + GROUPBY + ".");	
				}
				if(groupID.indexOf(' ') != -1) {
					throw new IRException(
						IRException.ERROR, "Protocol Error: Group ID cannot contain empty character(space)in" + GROUPBY + ".");	
				}
				
				if(argumentCount == 2) {	
					int[] arguments = parseRoundBracket(sPartIndex[1], ePartIndex[1]) ;
					if(arguments.length != 3) {
						throw new IRException(
								IRException.ERROR, "Protocol Error: Incorrect number or arguments in" + GROUPBY + ". Number of arguments must be 3. (operation;operation|operation argument;operation argument|group filter keyword)");
					}
					// There may be fewer argument pieces than operations, but not more.
					if(arguments[1] < 0 || arguments[0] < arguments[1]) {
						throw new IRException(IRException.ERROR, "Protocol Error: Number of operation and  Number of operation argument must be equal in " + GROUPBY + ".");
					}
					
					String[] operationStr = new String[arguments[0]] ;
					int pos = 0 ;
					int count = 0 ;
					for (int j = 0; j < arguments[0]; j++) {
						String oper = "" ;
						for (int k = sPartIndex[j]; k <= ePartIndex[j]; k++) {
							oper += str[k] ;
						}	
						oper = oper.trim();
						if(!oper.equals("")) {
							operationStr[count++] = oper ;
						}
					}
					// Operations are mapped one by one and OR-ed together further down;
					// ORDER_COUNT is -128, the byte with only its top bit set.
					operation = new byte[count] ;
					for (int j = 0; j < count; j++) {
						operationStr[j] = operationStr[j].trim();
						if(operationStr[j].equalsIgnoreCase("COUNT")) {
							operation[j] = 17 ;
						}
						else if(operationStr[j].equalsIgnoreCase("RANGE_COUNT")) {
							operation[j] = 18 ;
						}
						else if(operationStr[j].equalsIgnoreCase("ORDER_COUNT")) {
							operation[j] = -128 ;
						}
						else if(operationStr[j].equalsIgnoreCase("ORDER_NAME")) {
							operation[j] = 64 ;
						}
						else if(operationStr[j].equalsIgnoreCase("ORDER_NONE")) {
							operation[j] = 0 ;
						}
						else {
							try {
								byte op = Byte.parseByte(operationStr[j]) ;
								if(op == 17 || op == 18 || op == -128 || op == 64 || op == 0) {
									operation[j]=op ;
								}
								else {
									throw new IRException(IRException.ERROR, "Protocol Error: "
										+ operationStr[j]	+ " is unknown operation in " + GROUPBY  + ". (COUNT, RANGE_COUNT, ORDER_COUNT, ORDER_NAME, ORDER_NONE)");
								}
							}
							catch(Exception e) {
								throw new IRException(IRException.ERROR, "Protocol Error: "
										+ operationStr[j]	+ " is unknown operation in " + GROUPBY  + ". (COUNT, RANGE_COUNT, ORDER_COUNT, ORDER_NAME, ORDER_NONE)");
							}
						}
					}
					
					String[] operArgumentStr = new String[arguments[1]];
					pos += arguments[0];
					count = 0 ;
					for (int j = pos; j < pos+arguments[1]; j++) {
						String operArgu = "";
						for (int k = sPartIndex[j]; k <= ePartIndex[j]; k++) {
							operArgu += str[k];
						}
						operArgu = decode(operArgu);
						operArgu = operArgu.trim();
						// Unlike keywords, an empty argument is kept as an empty string, so the
						// argument array always has its first element, which is the only one
						// stored.
						if (operArgu.equals("")) {
							operArgumentStr[count++] = operArgu;
						}
						else {
							if (operArgu.charAt(0) != SINGLE_QUOTATION|| operArgu.charAt(operArgu.length() - 1) != SINGLE_QUOTATION) {
								throw new IRException(IRException.ERROR,
										"Protocol Error: Operation argument must be placed between single quotation marks(') in " + GROUPBY + ".");
							}
							operArgu = operArgu.substring(1, operArgu.length() - 1);
							operArgumentStr[count++] = operArgu;
						}
					}
					String[] new_operArgumentStr = new String[count] ;
					System.arraycopy(operArgumentStr, 0, new_operArgumentStr, 0, new_operArgumentStr.length) ;
					operArgument = new_operArgumentStr;
						 
					String[] filterKeywordStr = new String[arguments[2]];
					pos += arguments[1];
					count = 0 ;
					for (int j = pos; j < pos+arguments[2]; j++) {
						String keyword = "";
						for (int k = sPartIndex[j]; k <= ePartIndex[j]; k++) {
							keyword += str[k];
						}
						keyword = decode(keyword);
						keyword = keyword.trim();
						if(!keyword.equals("")) {
							if(keyword.charAt(0) != SINGLE_QUOTATION || keyword.charAt(keyword.length()-1) != SINGLE_QUOTATION) {
								throw new IRException(IRException.ERROR, 
									"Protocol Error: keyword must be placed between single quotation mark(') in " + FILTERBY + ".");
							}
							keyword = keyword.substring(1, keyword.length()-1) ;
							filterKeywordStr[count++] = keyword;
						}
					}
					String[] new_keywordStr = new String[count] ;
					System.arraycopy(filterKeywordStr, 0, new_keywordStr, 0, new_keywordStr.length) ;
					filterKeyword = new_keywordStr;
				}
				
				// A group without a bracket, or with only blank operations, is stored with
				// operation 0 and an empty argument; its filter keywords stay null when there was
				// no bracket.
				if(operation == null || operation.length == 0) {
					groupBySet[setCount] = new GroupBySet(groupID, (byte) 0, "", filterKeyword) ;
				}
				else {
					byte operationOred = 0;
					for (int j = 0; j < operation.length; j++) {
						operationOred |= operation[j];
					}
					 
					// Only the first operation argument goes into the GroupBySet.
					groupBySet[setCount] = new GroupBySet(groupID, operationOred, operArgument[0], filterKeyword);
				}
				groupID = "";
				operation = null;
				operArgument = null;
				filterKeyword = null ;
				
				start = i+1;
				setCount++ ;
				create = false ;
			}
		}
		if(groupBySet.length == setCount) {
			query.setGroupBy(groupBySet) ;
		}
		else {
			GroupBySet[] new_GroupBySet = new GroupBySet[setCount] ;
			System.arraycopy(groupBySet, 0, new_GroupBySet, 0, new_GroupBySet.length) ;
			query.setGroupBy(new_GroupBySet) ;
		}
	}
	
	/**
	 * Parses comma-separated key=value pairs where key q names a query modifier and r a result
	 * modifier, e.g. q=a.QMod, r=a.RMod. Commas here are not checked against quotes. Values are
	 * decoded, trimmed, and must not contain spaces.
	 */
	private void parseModifier() throws IRException {
		int index = getReservedWordIndex(MODIFIER) ;
		if(!isExistValue(index)) {
			return ;
		}
		
		String queryModifier = "" ;
		String resultModifier = "" ;
		
		int start = startIndex[index];
		
		boolean create = false ;
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {
			switch(str[i]) {
			case COMMA :
				create = true ;
				break ;
			default :
			}
			
			if(create || i==endIndex[index]) {
				int argumentCount = -1;
				if(i==endIndex[index]) {
					argumentCount = parseCommaToEqual(start, i);
				}
				else {
					argumentCount = parseCommaToEqual(start, i-1);
				}
				if(argumentCount != 2) {
					throw new IRException(IRException.ERROR, 
						"Protocol Error: Incorrect format in " + MODIFIER + ". (q=QueryModifier class name / r=ResultModifier class name)");
				}
				String key = "" ;
				for (int j = sPartIndex[0]; j <= ePartIndex[0]; j++) {
					key += str[j] ;
				}
				// Keys are not decoded; they must be exactly one letter, q or r in either case.
				if(!(key.length() == 1 && (key.equalsIgnoreCase("q") || key.equalsIgnoreCase("r")))) {
					throw new IRException(IRException.ERROR, 
						"Protocol Error: Unknown key (" + key + ") in " + MODIFIER+ ". (Key is 'q' or 'r')");
				}
				if(key.equalsIgnoreCase("q")) {
					// The duplicate check looks at the value collected so far, so a blank first
					// value does not block a later one.
					if (!queryModifier.equals("")) {
						throw new IRException(IRException.ERROR, "Protocol Error: QueryModifier must be one and only in " + MODIFIER + ".");	
					}
					for (int j = sPartIndex[1]; j <= ePartIndex[1]; j++) {
						queryModifier += str[j] ;
					}
					queryModifier = decode(queryModifier);
					queryModifier = queryModifier.trim();
					
					if(!queryModifier.equals("")) {
						if(queryModifier.indexOf(' ') != -1) {
							throw new IRException(IRException.ERROR, "Protocol Error: QueryModifier cannot contain empty character(space) in " + MODIFIER  + ".");	
						}
						query.setQueryModifier(queryModifier);
					}
				}
				else if(key.equalsIgnoreCase("r")) {
					if (!resultModifier.equals("")) {
						throw new IRException(IRException.ERROR, "Protocol Error: ResultModifier must be one and only in " + MODIFIER + ".");	
					}
					for (int j = sPartIndex[1]; j <= ePartIndex[1]; j++) {
						resultModifier += str[j] ;
					}
					resultModifier = decode(resultModifier);
					resultModifier = resultModifier.trim();
					if(!resultModifier.equals("")) {
						if(resultModifier.indexOf(' ') != -1) {
							throw new IRException(IRException.ERROR, 
									"Protocol Error: ResultModifier cannot contain empty character(space) in " + MODIFIER + ".");	
						} else {
							query.setResultModifier(resultModifier);
						}
					}
				}
				start = i+1;
				create = false ;
			}
		}
	}
	
	/**
	 * Takes the whole span as a logger name, decoded and trimmed; quotes are not removed, and a
	 * name with a space is rejected. A blank value sets nothing.
	 */
	private void parseQueryLogger() throws IRException {
		int index = getReservedWordIndex(QUERYLOGGER) ;
		if(!isExistValue(index)) {
			return ;
		}
		
		String queryLogger = "" ;
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {
			queryLogger += str[i] ;
		}
		queryLogger = decode(queryLogger);
		queryLogger = queryLogger.trim() ;
		if(!queryLogger.equals("")) {
			if(queryLogger.indexOf(' ') != -1) {
				throw new IRException(IRException.ERROR, 
					"Protocol Error: Logger name cannot contain empty character(space) in " + QUERYLOGGER + ". (" + queryLogger + ")");
			}
			query.setQueryLogger(queryLogger) ;
		}
	}

	/**
	 * The value may be wrapped in single quotes, which are removed when present; the unquoted text
	 * must contain no space.
	 */
	private void parseRecommend() throws IRException {
		int index = getReservedWordIndex(RECOMMEND) ;
		if(!isExistValue(index)) {
			return ;
		}
		
		String recommend = "" ;
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {
			recommend += str[i] ;
		}
		recommend = decode(recommend);
		recommend = recommend.trim() ;
		if(recommend.length() > 1 && recommend.charAt(0) == SINGLE_QUOTATION && recommend.charAt(recommend.length()-1) == SINGLE_QUOTATION) {
			recommend = recommend.substring(1, recommend.length()-1) ;
		}
		if(!recommend.equals("")) {
			if(recommend.indexOf(' ') != -1) {
				throw new IRException(IRException.ERROR, 
					"Protocol Error: Recommend keyword cannot contain empty character(space) in " + RECOMMEND + ". (" + recommend + ")");
			}
			query.setRecommend(recommend) ;
		}
	}
	
	/**
	 * Works like parseRecommend, but spaces are allowed and no error is ever raised.
	 */
	private void parseRedireict() {
		int index = getReservedWordIndex(REDIRECT);
		if (!isExistValue(index)) {
			return;
		}

		String redirect = "";
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {
			redirect += str[i];
		}
		redirect = decode(redirect);
		redirect = redirect.trim();
		if (redirect.length() > 1 && redirect.charAt(0) == SINGLE_QUOTATION && redirect.charAt(redirect.length() - 1) == SINGLE_QUOTATION) {
			redirect = redirect.substring(1, redirect.length() - 1);
		}
		if (!redirect.equals("")) {
			query.setRedirect(redirect);
		}
	}
	
	/**
	 * Accepts true or false in any case, which Boolean.valueOf reads without regard to case; any
	 * other non-blank value is an error. The three parsers below follow the same rule for their
	 * flags.
	 */
	private void parseLoggable() throws IRException {
		int index = getReservedWordIndex(LOGGABLE);
		if (!isExistValue(index)) {
			return;
		}

		String loggable = "";
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {
			loggable += str[i];
		}
		loggable = decode(loggable);
		loggable = loggable.trim();
		if (!loggable.equals("")) {
			
			if(!(loggable.equalsIgnoreCase("true")
					|| loggable.equalsIgnoreCase("false"))){
				throw new IRException(IRException.ERROR, 
					"Protocol Error: loggable keyword must be boolean type (true/false) in" + LOGGABLE + ". (" + loggable + ")");
			} else {
				query.setLoggable(Boolean.valueOf(loggable));
			}
		}
	}

	private void parseFaultless() throws IRException {
		int index = getReservedWordIndex(FAULTLESS);
		if (!isExistValue(index)) {
			return;
		}

		String faultless = "";
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {
			faultless += str[i];
		}
		faultless = decode(faultless);
		faultless = faultless.trim();
		if (!faultless.equals("")) {
			
			if(!(faultless.equalsIgnoreCase("true")
					|| faultless.equalsIgnoreCase("false"))){
				throw new IRException(IRException.ERROR, 
					"Protocol Error: faultless keyword must be boolean type (true/false) in" + FAULTLESS + ". (" + faultless + ")");
			} else {
				query.setFaultless(Boolean.valueOf(faultless));
			}
		}
	}
	
	private void parseDebug() throws IRException {
		int index = getReservedWordIndex(DEBUG);
		if (!isExistValue(index)) {
			return;
		}

		String debug = "";
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {
			debug += str[i];
		}
		debug = decode(debug);
		debug = debug.trim();
		if (!debug.equals("")) {
			
			if(!(debug.equalsIgnoreCase("true")
					|| debug.equalsIgnoreCase("false"))){
				throw new IRException(IRException.ERROR, 
					"Protocol Error: debug keyword must be boolean type (true/false) in" + DEBUG + ". (" + debug + ")");
			} else {
				query.setDebug(Boolean.valueOf(debug));
			}
		}
	}
	
	private void parsePrintQuery() throws IRException {
		int index = getReservedWordIndex(PRINTQUERY);
		if (!isExistValue(index)) {
			return;
		}

		String printQuery = "";
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {
			printQuery += str[i];
		}
		printQuery = decode(printQuery);
		printQuery = printQuery.trim();
		if (!printQuery.equals("")) {
			
			if(!(printQuery.equalsIgnoreCase("true")
					|| printQuery.equalsIgnoreCase("false"))){
				throw new IRException(IRException.ERROR, 
					"Protocol Error: printQuery keyword must be boolean type (true/false) in" + PRINTQUERY + ". (" + printQuery + ")");
			} else {
				query.setPrintQuery(Boolean.valueOf(printQuery));
			}
		}
	}
		
	
	/**
	 * Parses comma-separated 'key'='value' pairs into the Query's value map. Commas and '=' inside
	 * quotes are part of the text, e.g. 'tags'='a,b' stores key tags with value a,b.
	 */
	private void parseData() throws IRException{
		int index = getReservedWordIndex(DATA);
		if (!isExistValue(index)) {
			return;
		}
		
		String key = "";
		String value = "";
		
		int start = startIndex[index];
		boolean quotUse = false ;
		boolean create = false ;
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {
			switch (str[i]) {
			case SINGLE_QUOTATION:
				quotUse = !quotUse;
				break;
			case COMMA:
				if (quotUse) {
					break;
				}
				create = true;
				break;
			default:
			}
			
			if (create || i == endIndex[index]) {
				int argumentCount = -1;
				if (i == endIndex[index]) {
					argumentCount = parseCommaToEqual(start, i);
				} else {
					argumentCount = parseCommaToEqual(start, i - 1);
				}
				// parseCommaToEqual returns 2 only when both sides were non-blank before decoding.
				if (argumentCount != 2) {
					throw new IRException(IRException.ERROR, 
						"Protocol Error: Incorrect format in " + DATA + ". ('key'='value')");
				}				
				key = "";
				for (int j = sPartIndex[0]; j <= ePartIndex[0]; j++) {
					key += str[j];
				}
				key = decode(key);
				key = key.trim();
				
				// Key and value must each be wrapped in single quotes after decoding; the quotes
				// are removed.
				if(key.charAt(0) == SINGLE_QUOTATION && key.charAt(key.length()-1) == SINGLE_QUOTATION) {
					key = key.substring(1, key.length() - 1);
				} else {
					throw new IRException(IRException.ERROR, "Protocol Error: Key must be placed in single quotation marks" + "(" + SINGLE_QUOTATION + ") in " + DATA + ".");
				}
				value = "";
				for (int j = sPartIndex[1]; j <= ePartIndex[1]; j++) {
					value += str[j];
				}
				value = decode(value);
				value = value.trim();
				if (value.charAt(0) == SINGLE_QUOTATION &&
						value.charAt(value.length() - 1) == SINGLE_QUOTATION) {
					value = value.substring(1, value.length() - 1);
				} else {
					throw new IRException(IRException.ERROR, "Protocol Error: Value must be placed in single quotation marks" + "(" + SINGLE_QUOTATION + ") in " + DATA + ".");
				}
				// Each pair is passed to setValue in order of appearance.
				query.setValue(key, value);
				start = i + 1;
				create = false;
			}
		}
	}
	
	// Query를 프로토콜 문자열로 변환한다.
	public String queryToString(Query query)
    {
		// Sections are written in a fixed order, each as a blank, the keyword and a blank, and the
		// final trim drops the leading blank. Values go through encode so quotes, backslashes and
		// percent signs cannot upset parseQuery when the text is read back. @loggable, @debug,
		// @faultless and @printquery are always written.
		StringBuffer sb = new StringBuffer();
		
		SelectSet[] selectSets = query.getSelectFields();
		for(int i=0; i<selectSets.length;i++) {
			if(i==0) {
				sb.append(" ").append(SELECT).append(" ");
			}
			sb.append(encode(String.valueOf(selectSets[i].getField())));
			
			String operStr = "";
			// Each option name is tested against its full mask, e.g. option 0x13 matches 0x12 and
			// 0x11 and is written HIGHLIGHT;SUMMARIZE, while 0x10 matches none and is written
			// NONE.
			if((selectSets[i].getOption()&0x12) == 0x12) {
				operStr += "HIGHLIGHT;";
			}
			if((selectSets[i].getOption()&0x11) == 0x11) {
				operStr += "SUMMARIZE;" ;
			}
			if((selectSets[i].getOption()&0x14) == 0x14) {
				operStr += "SYNONYM_HIGHLIGHT;" ;
			}

			if((selectSets[i].getOption()&0x18) == 0x18) {
				operStr += "DISTANCE;" ;
			}
			
			if(operStr.equals("")) {
				sb.append("(NONE|");
			}
			else {
				sb.append("(" + operStr.substring(0, operStr.length()-1) + "|");
			}
			sb.append(selectSets[i].getSummarySize() + ")");
			
			if(i!=selectSets.length-1) {
				sb.append(", ");
			}
		}
		
		// When a collection is set, all eight bracket fields are written, empty tags included, so
		// parseFrom sees the eight-field count it requires.
		if(query.getFromField() != null) {
			sb.append(" ").append(FROM).append(" ");
			sb.append(encode(String.valueOf(query.getFromField())));
			sb.append("('" + encode(String.valueOf(query.getHighLightStartTag())) + "'|");
			sb.append("'" + encode(String.valueOf(query.getHighLightEndTag())) + "'|");
			sb.append(query.getResultStart() + "|");
			sb.append(query.getResultEnd() + "|");
			sb.append(query.getSearchOption() + "|");
			sb.append(query.getThesaurusOption() + "|");
			sb.append(query.getRankingOption() + "|");
			sb.append(query.getCategoryRankingOption() + ")");
		}
		
		// Profile and keyword are written only when set; the keyword is wrapped in quotes so
		// parseSearchKeyword can strip them.
		if(query.getProfile() != null) {
			sb.append(" ").append(PROFILE).append(" ");
			sb.append(encode(String.valueOf(query.getProfile())));
		}
		
		if(query.getSearchKeyword() != null) {
			sb.append(" ").append(SEARCHKEYWORD).append(" ");
			sb.append("'" + encode(String.valueOf(query.getSearchKeyword())) + "'");
		}
		
		// Entries are separated by single blanks, the separator parseWhere splits on.
		WhereSet[] whereSets = query.getWhereFields();
		for(int i=0; i<whereSets.length;i++) {
			if(i==0) {
				sb.append(" ").append(WHERE).append(" ");
			}
			// Conditions are written as ID(operation|keywords|weights|proximity); operator entries
			// are written as their words or braces.
			if(!whereSets[i].isOperation()) {
				sb.append(encode(String.valueOf(whereSets[i].getField())));
				
				sb.append('(');
				if(WhereSet.isHasAll(whereSets[i].getOperation())) {
					sb.append("HASALL;");
				}
				else if(WhereSet.isHasAny(whereSets[i].getOperation())) {
					sb.append("HASANY;");
				}
				else if(WhereSet.isSemiHasAny(whereSets[i].getOperation())) {
					sb.append("SEMIHASANY;");
				}
				else if(WhereSet.isHasAnyOne(whereSets[i].getOperation())) {
					sb.append("HASANYONE;");
				}
				
				if(WhereSet.isThesaurusExtend(0, whereSets[i].getOperation())) {
					sb.append("EQUIV_SYNONYM;");
				}
				if(WhereSet.isThesaurusExtend(1, whereSets[i].getOperation())) {
					sb.append("QUASI_SYNONYM;");
				}
				
				// Drops the ';' after the last operation name; only a ';' written by this entry
				// can be there, since the '(' was appended just before the names.
				if(sb.charAt(sb.length()-1) == ';') {
					sb.setLength(sb.length()-1);
				}
				sb.append('|');
				
				// Keywords are written quoted and encoded, joined by ';' with a '|' after the
				// last; weights follow the same pattern, then the proximity value closes the
				// bracket.
				char[][] keywords = whereSets[i].getKeywords();
				for (int j = 0; j < keywords.length; j++) {
					sb.append("'" + encode(String.valueOf(keywords[j])) + "'");
					if(j!=keywords.length-1) {
						sb.append(";");
					}
					else {
						sb.append("|");
					}
				}
				int[] weights = whereSets[i].getWeight();
				for (int j = 0; j < weights.length; j++) {
					sb.append(weights[j]);
					if(j!=weights.length-1) {
						sb.append(";");
					}
					else {
						sb.append("|");
					}
				}
				int proximityMax = whereSets[i].getProximityMax();
				sb.append(proximityMax);
				sb.append(")");
			}
			else {
				switch(whereSets[i].getOperation()) {
				case 5 :
					sb.append("and");
					break ;
				case 6 :
					sb.append("or");
					break ;
				case 7 :
					sb.append("not");
					break ;
				case 8 :
					sb.append("weightand");
					break ;
				case 9 :
					sb.append("{");
					break ;
				case 10 :
					sb.append("}");
					break ;
				}
			}
			if(i!=whereSets.length-1) {
				sb.append(" ");
			}
 		}
		
		FilterSet[] filterSets = query.getFilterFields();
		for(int i=0; i<filterSets.length;i++) {
			if(i==0) {
				sb.append(" ").append(FILTERBY).append(" ");
			}
			sb.append(encode(String.valueOf(filterSets[i].getField())));
			
			String operStr = "";
			byte operation = filterSets[i].getOperation();
			// CONDITION_ALL and WEIGHT_ADJUST bits are named and subtracted first, so the switch
			// sees the base code alone, e.g. 0x23 is written CONDITION_ALL;RANGE.
			if((operation&0x20) == 32) {
				operStr += "CONDITION_ALL;" ;
				operation-=32 ;
			}
			if((operation&0x10) != 0) {
				operStr += "WEIGHT_ADJUST;" ;
				operation-=16 ;
			}
			
			switch(operation) {
			case 1 :
				operStr += "MATCH;" ;
				break ;
			case 2 :
				operStr += "NOT;" ;
				break ;
			case 3 :
				operStr += "RANGE;" ;
				break ;
			case 4 : 
				operStr += "PARTIAL;" ;
				break ;
			case 5 :
				operStr += "PREFIX_MATCH;" ;
				break ;
			case 6 :
				operStr += "SUFFIX_MATCH;" ;
				break ;
			case 7 : 
				operStr += "PARTIAL_NOT;" ;
				break ;
			case 8 :
				operStr += "PREFIX_NOT;" ;
				break ;
			case 9 :
				operStr += "SUFFIX_NOT;" ;
				break ;
			case 10 :
				operStr += "SECURE;" ;
				break ;
			case 11 :
				operStr += "DISTANCE_NEAR;" ;
				break ;
			case 12 :
				operStr += "DISTANCE_FAR;" ;
				break ;
			case 13 :
				operStr += "DISTANCE_RANGE;" ;
				break ;
			case 14 :
				operStr += "SECURE_ECM;" ;
				break ;
			case 15 :
				operStr += "SECURE_ECM_NOT;" ;
				break ;
			case 65 :
				operStr += "ADDWEIGHT;" ;
				break ;
			case 66 :
				operStr += "MERGEWEIGHT;" ;
				break ;
			}
			
			// With no recognised name the operation field is written empty, as (|.
			if(operStr.equals("")) {
				sb.append("(|");
			}
			else {
				sb.append("(" + operStr.substring(0, operStr.length()-1) + "|");
			}
			
			// Keywords are written quoted and encoded; the weight follows the '|' after the last
			// keyword, and filters are separated by ', '.
			char[][] keywords = filterSets[i].getKeyword();
			for (int j = 0; j < keywords.length; j++) {
				sb.append("'" + encode(String.valueOf(keywords[j])) + "'" );
				if(j != keywords.length-1) {
					sb.append(";");
				}
				else {
					sb.append("|");
				}
			}
			sb.append(filterSets[i].getWeight());
			
			if(i==filterSets.length-1) {
				sb.append(")");
			}
			else {
				sb.append("), ");
			}
 		}
		
		OrderBySet[] orderBySets = query.getOrderbyFields();
		for(int i=0; i<orderBySets.length;i++) {
			if(i==0) {
				sb.append(" ").append(ORDERBY).append(" ");
			}
			sb.append(encode(String.valueOf(orderBySets[i].getField())));
			
			if(orderBySets[i].getOrder()) {
				sb.append("(ASC|");
			}
			else {
				sb.append("(DESC|");
			}
			
			// OrderBySet codes 97 to 104 map back to the names parseOrderBy accepts.
			switch(orderBySets[i].getOperation()) {
			case 97 :
				sb.append("PREWEIGHT)");
				break ;
			case 98 :
				sb.append("POSTWEIGHT)");
				break ;
			case 99 :
				sb.append("NONE)");
				break ;
			case 100 :
				sb.append("MERGEWEIGHT)");
				break ;
			case 101 :
				sb.append("ADDWEIGHT)");
				break ;
			case 102 :
				sb.append("DISTANCE)");
				break ;
			case 103 :
				sb.append("DISTANCE_PREWEIGHT)");
				break ;
			case 104 :
				sb.append("DISTANCE_POSTWEIGHT)");
				break ;		
			}
		}
		
		// Each group is written as ID(operations|argument|filters), and groups are separated by ',
		// '.
		GroupBySet[] groupBySets = query.getGroupSelectFields();
		for ( int i = 0; i < groupBySets.length; i++) {
			if (i == 0) {
				sb.append(" ").append(GROUPBY).append(" ");
			}
			sb.append(encode(String.valueOf(groupBySets[i].getField())));
			
			String operStr = "";
			byte operation = groupBySets[i].getOperation();
			// The bits are tested after sign extension to int: ORDER_COUNT's byte has its top bit
			// set, so masking with (byte)0x80 gives -128, e.g. (byte)0x91 yields
			// COUNT;ORDER_COUNT. When neither order bit is set, ORDER_NONE is written.
			if ((operation & (byte)0x11) == 17) {
				operStr += "COUNT;";
			}else if ((operation & (byte)0x12) == 18) {
				operStr += "RANGE_COUNT;";
			}
			if ((operation & (byte)0x80) == -128) {
				operStr += "ORDER_COUNT;";
			}else if ((operation & (byte)0x40) == 64) {
				operStr += "ORDER_NAME;";
			}else if ((operation & (byte)0x00) == 0) {
				operStr += "ORDER_NONE;";
			}
			
			if (operStr.equals("")) {
				sb.append("(|");
			} else {
				sb.append("(" + operStr.substring(0, operStr.length() - 1) + "|");
			}
			
			// A null or empty argument leaves the field empty; otherwise it is written in quotes.
			String arguStr = (groupBySets[i].getArgument() == null ? "" : String.valueOf(groupBySets[i].getArgument()));
			if(arguStr.equals("")){
				sb.append("|");
			} else {
				sb.append("'"+arguStr.substring(0, arguStr.length())+"'|");
			}
			
			char[][] groupFilter = groupBySets[i].getGroupFilter(); 
			// With no filter keywords the field is written as an empty quoted pair.
			if (groupFilter != null && groupFilter.length !=0) {
				int groupFilterSize = groupFilter.length;
				for (int gIdx = 0; gIdx < groupFilterSize; gIdx++) {
					sb.append("'");
					sb.append(encode(String.valueOf(groupFilter[gIdx])));
					sb.append("'");
					
					if(gIdx < groupFilterSize -1 ) {
						sb.append(";");
					}
				}
			} else {
				sb.append("'");
				sb.append("'");
			}
			if (i == groupBySets.length - 1) {
				sb.append(")");
			} else {
				sb.append("), ");
			}
		}
		
		// Distance 
		DistanceSet distance = query.getDistance();
		// The distance section is written only when a DistanceSet with a non-empty field exists,
		// as ID('c1';'c2'), the exact form parseRoundBracketWithSemicolon expects, with no blanks
		// around the ';'.
		String distanceID = null;
		char[][] coordinates = null;
		if(distance != null) {
			distanceID = new String(distance.getField());
			coordinates = distance.getCoordinates();
			if (!(distanceID == null || distanceID
					.equals(""))) {
				sb.append(" ").append(DISTANCE).append(" ");
				sb.append(encode(String.valueOf(distance.getField()))).append("(");
				for (int j = 0; j < coordinates.length; j++) {
					sb.append("'").append(encode(String.valueOf(coordinates[j]))).append("'");
					if (j != coordinates.length - 1) {
						sb.append(";");
					} else {
						sb.append(")");
					}
				}
			}
		}
		
		String queryModifier = query.getQueryModifier() ; 
		String resultModifier = query.getResultModifier() ; 
		// Modifiers are written as q=... and r=... pairs, whichever are non-empty, with q first.
		if(!(queryModifier == null || queryModifier.equals(""))) {			
			sb.append(" ").append(MODIFIER).append(" ") ;
			sb.append("q=" + encode(queryModifier)) ;
			if(!(resultModifier == null || resultModifier.equals(""))) {
				sb.append(", r=" + encode(resultModifier)) ;
			}
		}
		else {
			if(!(resultModifier == null || resultModifier.equals(""))) {
				sb.append(" ").append(MODIFIER).append(" ") ;
				sb.append("r=" + encode(resultModifier)) ;
			}
		}
		// Loggable is written whether or not it was set, as true or false.
		sb.append(" ").append(LOGGABLE).append(" ") ;
		sb.append(query.isLoggable());
		
		// Recommend and redirect are written only when present, quoted and encoded.
		char[] recommend = query.getRecommend(); 
		if(recommend != null) {			
			sb.append(" ").append(RECOMMEND).append(" ") ;
			sb.append("'" + encode(new String(recommend))+ "'") ;
		}
		
		char[] redirect = query.getRedirect();
		if(redirect != null){
			sb.append(" ").append(REDIRECT).append(" ") ;
			sb.append("'" + encode(new String(redirect))+ "'") ;
		}
		
		sb.append(" ").append(DEBUG).append(" ") ;
		sb.append(query.isDebug()) ;
		
		sb.append(" ").append(FAULTLESS).append(" ") ;
		sb.append(query.isFaultless()) ;
		
		sb.append(" ").append(PRINTQUERY).append(" ") ;
		sb.append(query.isPrintQuery()) ;
		
		// Every stored key is written with its value as 'key'='value', both encoded.
		String[] keys = query.getKeys();
		for (int i = 0; i < keys.length; i++) {
			if(i == 0) {
				sb.append(" ").append(DATA).append(" ");
			}
			sb.append("'" + encode(keys[i]) + "'=");
			sb.append("'" + encode(query.getValue(keys[i])) + "'");
			if(i != keys.length-1) {
				sb.append(", ");
			}
		}		
		return sb.toString().trim();
	}
	
	// WhereSet 배열을 @where 프로토콜 문자열로 변환한다.
	public String whereSetToString(WhereSet[] whereSets)
    {
		// Writes only an @where section, for parseWhereSet to read back. It also names the
		// composite operations and tests them before the base ones, since a code such as
		// HASALLONE, 0xb, contains both the HASALL bit 1 and the HASANY bit 2; the first predicate
		// in this order that holds decides the name.
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<whereSets.length;i++) {
			if(i==0) {
				sb.append(" ").append(WHERE).append(" ");
			}
			if(!whereSets[i].isOperation()) {
				sb.append(encode(String.valueOf(whereSets[i].getField())));
				
				sb.append('(');
				if(WhereSet.isDateRange(whereSets[i].getOperation())) {
					sb.append("DATE_RANGE;");
				}
				else if(WhereSet.isProximityWithin(whereSets[i].getOperation())) {
					sb.append("PROXIMITY_WITHIN;");
				}
				else if(WhereSet.isProximityNear(whereSets[i].getOperation())) {
					sb.append("PROXIMITY_NEAR;");
				}
				else if(WhereSet.isHasAllOne(whereSets[i].getOperation())) {
					sb.append("HASALLONE;");
				}
				else if(WhereSet.isHasAnyOne(whereSets[i].getOperation())) {
					sb.append("HASANYONE;");
				}
				else if(WhereSet.isSemiHasAny(whereSets[i].getOperation())) {
					sb.append("SEMIHASANY;");
				}
				else if(WhereSet.isHasAny(whereSets[i].getOperation())) {
					sb.append("HASANY;");
				}
				else if(WhereSet.isHasAll(whereSets[i].getOperation())) {
					sb.append("HASALL;");
				}
				
				if(WhereSet.isThesaurusExtend(0, whereSets[i].getOperation())) {
					sb.append("EQUIV_SYNONYM;");
				}
				if(WhereSet.isThesaurusExtend(1, whereSets[i].getOperation())) {
					sb.append("QUASI_SYNONYM;");
				}
				
				if(sb.charAt(sb.length()-1) == ';') {
					sb.setLength(sb.length()-1);
				}
				sb.append('|');
				
				char[][] keywords = whereSets[i].getKeywords();
				for (int j = 0; j < keywords.length; j++) {
					sb.append("'" + encode(String.valueOf(keywords[j])) + "'");
					if(j!=keywords.length-1) {
						sb.append(";");
					}
					else {
						sb.append("|");
					}
				}
				int[] weights = whereSets[i].getWeight();
				for (int j = 0; j < weights.length; j++) {
					sb.append(weights[j]);
					if(j!=weights.length-1) {
						sb.append(";");
					}
					else {
						sb.append("|");
					}
				}
				int proximityMax = whereSets[i].getProximityMax(); 
				sb.append(proximityMax);
				sb.append(")");
			}
			else {
				switch(whereSets[i].getOperation()) {
				case 5 :
					sb.append("and");
					break ;
				case 6 :
					sb.append("or");
					break ;
				case 7 :
					sb.append("not");
					break ;
				case 8 :
					sb.append("weightand");
					break ;
				case 9 :
					sb.append("{");
					break ;
				case 10 :
					sb.append("}");
					break ;
				}
			}
			if(i!=whereSets.length-1) {
				sb.append(" ");
			}
 		}
		return sb.toString().trim();
	}
	
	// FilterSet 배열을 @filterby 프로토콜 문자열로 변환한다.
	public String filterSetToString(FilterSet[] filterSets)
    {
		// Writes only an @filterby section, for parseFilterSet to read back; the operation field
		// is built with CONDITION_ALL and WEIGHT_ADJUST peeled off before the base code is named.
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<filterSets.length;i++) {
			if(i==0) {
				sb.append(" ").append(FILTERBY).append(" ");
			}
			sb.append(encode(String.valueOf(filterSets[i].getField())));
			
			String operStr = "";
			byte operation = filterSets[i].getOperation();
			if((operation&0x20) == 32) {
				operStr += "CONDITION_ALL;" ;
				operation-=32 ;
			}
			if((operation&0x10) != 0) {
				operStr += "WEIGHT_ADJUST;" ;
				operation-=16 ;
			}
			
			switch(operation) {
			case 1 :
				operStr += "MATCH;" ;
				break ;
			case 2 :
				operStr += "NOT;" ;
				break ;
			case 3 :
				operStr += "RANGE;" ;
				break ;
			case 4 : 
				operStr += "PARTIAL;" ;
				break ;
			case 5 :
				operStr += "PREFIX_MATCH;" ;
				break ;
			case 6 :
				operStr += "SUFFIX_MATCH;" ;
				break ;
			case 7 : 
				operStr += "PARTIAL_NOT;" ;
				break ;
			case 8 :
				operStr += "PREFIX_NOT;" ;
				break ;
			case 9 :
				operStr += "SUFFIX_NOT;" ;
				break ;
			case 10 :
				operStr += "SECURE;" ;
				break ;
			case 11 :
				operStr += "DISTANCE_NEAR;" ;
				break ;
			case 12 :
				operStr += "DISTANCE_FAR;" ;
				break ;
			case 13 :
				operStr += "DISTANCE_RANGE;" ;
				break ;
			case 14 :
				operStr += "SECURE_ECM;" ;
				break ;
			case 15 :
				operStr += "SECURE_ECM_NOT;" ;
				break ;
			case 65 :
				operStr += "ADDWEIGHT;" ;
				break ;
			case 66 :
				operStr += "MERGEWEIGHT;" ;
				break ;
			default : 
			}
			
			if(operStr.equals("")) {
				sb.append("(|");
			}
			else {
				sb.append("(" + operStr.substring(0, operStr.length()-1) + "|");
			}
			
			char[][] keywords = filterSets[i].getKeyword();
			for (int j = 0; j < keywords.length; j++) {
				sb.append("'" + encode(String.valueOf(keywords[j])) + "'" );
				if(j != keywords.length-1) {
					sb.append(";");
				}
				else {
					sb.append("|");
				}
			}
			sb.append(filterSets[i].getWeight());
			
			if(i==filterSets.length-1) {
				sb.append(")");
			}
			else {
				sb.append("), ");
			}
 		}
		return sb.toString().trim();
	}
	
	/**
	 * Escapes the four characters that would disturb parsing, e.g. 50% off becomes 50\P off and
	 * it's becomes it\Ss; every other character is copied.
	 */
	private String encode(String str)
	{
		char[] strs = str.toCharArray();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < strs.length; i++) {
			switch(strs[i]) {
			case '"':
				sb.append(DQ_QUOTATION);
		        break;
			case '\'':
				sb.append(DQ_SINGLE_QUOTATION);
		        break;
			case '\\':
				sb.append(DQ_BACK_SLASH);
		        break;
			case '%':
				sb.append(DQ_PERCENT);
		        break;		
		    default:
		        sb.append(strs[i]);
			}
		}
		return sb.toString();
    }

	/**
	 * Reverses encode. A backslash in the last position has nothing after it and is copied as is.
	 */
	private String decode(String str)
    {
		char[] strs = str.toCharArray();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < strs.length; i++) {
			if(strs[i] == CHAR_BACK_SLASH && i<strs.length-1) {				
				if(strs[++i] == CHAR_BACK_SLASH) {
					sb.append(CHAR_BACK_SLASH);	
				}					
				else if(strs[i] == CHAR_S) {
					sb.append(CHAR_SINGLE_QUOTATION);	
				}
				else if(strs[i] == CHAR_Q) {
					sb.append(CHAR_QUOTATION);	
				}
				else if(strs[i] == CHAR_P) {
					sb.append(CHAR_PERCENT);	
				}
			}
			else {
			    sb.append(strs[i]);
			}
		}
		return sb.toString();
    }
	
	
	
	/**
	 * @distance 구문의 필드와 좌표값을 파싱한다.
	 */
	private void parseDistance() throws IRException {
		// Parses ID('c1';'c2';...) into a DistanceSet. The ID must be non-empty without spaces;
		// the coordinate text is split on ';', and each piece loses its first and last character.
		int index = getReservedWordIndex(DISTANCE) ;
		if(!isExistValue(index)) {
			return ;
		}
		
		String field = "" ;
		int argumentCount = parseCommaToBracket(startIndex[index], endIndex[index]) ;
		if(argumentCount != 2) {
			throw new IRException(IRException.ERROR,
					"Protocol Error : Incorrect format in " + DISTANCE + ". regular format is \"field('coordinates')\"");
		}
			
		for (int j = sPartIndex[0]; j <= ePartIndex[0]; j++) {
			field += str[j] ;
		}
		field = decode(field) ;
		if (field.equals("")) {
			throw new IRException(
					IRException.ERROR, "Protocol Error: Distance ID is not defined in " + DISTANCE + ".");
		}
		if (field.indexOf(' ') != -1) {
			throw new IRException(
					IRException.ERROR, "Protocol Error: Distance ID cannot contains empty chractor(space) in " + DISTANCE + ".");
		}
		
		int[] arguments = parseRoundBracketWithSemicolon(sPartIndex[1], ePartIndex[1]) ;
		if(arguments.length < 1) {
			throw new IRException(IRException.ERROR,"Protocol Error: Distance ID is not defined in " + DISTANCE + ".");
		}
		// Each coordinate is copied from its piece and trimmed.
		int pos = 0 ;	
		int count = 0;
		String coodinate = "";
		String[] coodinates = new String[arguments.length];
		for (int j = 0; j < arguments.length; j++) {
			coodinate = "" ;
			for (int k = sPartIndex[pos+j]; k <= ePartIndex[pos+j]; k++) {
				coodinate += str[k];
			}
			if(coodinate != "") {
				coodinates[count++] = coodinate.trim() ;
			}
		}
		if(!(coodinates == null || coodinates.toString().equals(""))) {
			DistanceSet distanceSet = new DistanceSet(field, coodinates);
			query.setDistance(distanceSet) ;
		} else {
			throw new IRException(IRException.ERROR,"Protocol Error: Coodinates is not defined in " + DISTANCE + ".");
		}
	}
	
	/**
	 * 구분자가 Semicolon인 경우에도 사용할 수 있는 buffering 함수 
	 * @param startPos
	 * @param endPos
	 * @return int []
	 */
	private int[] parseRoundBracketWithSemicolon(int startPos, int endPos) {
		// Splits the range at each ';' outside quotes, one field per piece, and records each piece
		// without its first and last character, which the caller expects to be quotes. Example:
		// '1.5';'2.5' gives pieces 1.5 and 2.5 and result {1, 1}. A blank beside a ';' would shift
		// the cut, so pieces must sit tight against it.
		int max = 1 ;
		for (int i = startPos; i <= endPos; i++) {
			if(str[i] == SEMICOLON) {
				max++ ;
			}
		}
		int[] result = new int[max] ;
		
		int start = startPos ;
		boolean quotUse = false ;
		int aPos = 0 ;
		int vPos = 0 ;
		int sCount = 1 ;
		
		for (int i = startPos; i <= endPos; i++) {
			switch(str[i]) {
			case SINGLE_QUOTATION :
				quotUse = !quotUse ;
				break ;
			case SEMICOLON :
				if(quotUse) {
					break ;
				}
				
				if(aPos>=sPartIndex.length){
					ensureCapacity();
				}
				// start + 1 skips the opening quote, and i - 2 stops before the closing quote that
				// sits just before the ';'.
				sPartIndex[aPos] = start +1 ;
				ePartIndex[aPos] = i-2 ;
				result[vPos] =  sCount ;
				
				aPos++ ;
				vPos++ ;
				sCount=1;
				start = i+1 ;
				break ;
			default : 
			}
			// At the final character the last piece is closed the same way, stopping one before
			// the closing quote at endPos.
			if(i==endPos) {
				if(aPos>=sPartIndex.length){
					ensureCapacity();
				}
				sPartIndex[aPos] = start + 1;
				ePartIndex[aPos] = i-1 ;
				result[vPos] =  sCount ;
			}
		}
		if(result.length == vPos+1) {
			return result ;
		}
		else {
			int[] new_result = new int[vPos+1] ;
			System.arraycopy(result, 0, new_result, 0, new_result.length) ;
			return new_result ;
		}
	}
	
	
	// Query를 전달받아 이를 구성하는 Java 코드 형태의 문자열로 반환한다.
	public String parseQuery2Html(Query query) {
		// Renders a Query as lines of Java source that would build it, each ending with NEW_LINE.
		// Tag and Query declarations come first, then the option setters, the collection, redirect
		// and recommend, one array per non-empty set kind, distance, result range, cut-off size,
		// modifiers, and finally the addQuery call.
		StringBuffer buffer = new StringBuffer();
		
		char[] from = query.getFromField();
		
		int searchOption = query.getSearchOption();
		int thesaurusOption = query.getThesaurusOption();
		int rankingOption = query.getRankingOption();
		int categoryRankingOption = query.getCategoryRankingOption();
		query.getDistanceOption();
		
		char[] redirect = query.getRedirect();
		char[] recommend = query.getRecommend();
		String queryModifier = query.getQueryModifier();
		String resultModifier = query.getResultModifier();
		
		// 하이라이트 시작 태그 
		char[] stag = query.getHighLightStartTag();
		// 하이라이트 종료 태그 
		char[] etag = query.getHighLightEndTag();
		
		if(stag != null && stag.length != 0){
			// StringBuffer.append(char[]) appends the characters themselves, so the tag text lands
			// inside the generated string literal.
			buffer.append("char[] startTag = \"").append(stag).append("\".toCharArray();").append(NEW_LINE);
		}
		if(etag != null && etag.length != 0){
			buffer.append("char[] endTag = \"").append(etag).append("\".toCharArray();").append(NEW_LINE);
		}
		
		if(from != null && from.length != 0){
			buffer.append("QuerySet querySet = new QuerySet(1);").append(NEW_LINE);
			buffer.append("Query query = new Query(startTag, endTag);").append(NEW_LINE);
		}
		
		// SearchOption 
		buffer.append(searchOptionString(searchOption));
		
		// ThesaurusOption 
		buffer.append(thesaurusOptionString(thesaurusOption));
		
		// RankingOption 
		buffer.append(rankingOptionString(rankingOption));
		
		// CategoryRanking Option 
		buffer.append(categoryRankingString(categoryRankingOption));
		
		// 컬렉션 명 
		if(from != null && from.length != 0){
			buffer.append("query.setFrom(\"").append(from).append("\");").append(NEW_LINE);
		}
		
		// 쿼리에 redirect가 있으면 setting 
		if(redirect != null && redirect.length != 0){
			// The generated call passes a variable named searchTerm rather than the stored text.
			buffer.append("query.setRedirect(searchTerm);").append(NEW_LINE);
		}
		
		if(recommend != null && recommend.length != 0){
			buffer.append("query.setRecommend(searchTerm);").append(NEW_LINE);
		}

		// SelectFields 
		SelectSet[] selectSet = query.getSelectFields();
		// Each non-empty set kind becomes one array literal whose elements come from the matching
		// get...Str helper.
		if(selectSet != null && selectSet.length > 0){
			buffer.append("SelectSet[] selectSet = new SelectSet[] {").append(NEW_LINE);
			for (int i = 0; i < selectSet.length; i++) {
				SelectSet s = selectSet[i];
				buffer.append(getSelectStr(s.getField(), s.getOption(), s.getSummarySize()));
			}
			buffer.append("};").append(NEW_LINE);
		}
		
		// WhereFields 
		WhereSet[] whereSet = query.getWhereFields();
		if(whereSet != null && whereSet.length > 0){
			buffer.append("WhereSet[] whereSet = new WhereSet[] {").append(NEW_LINE);
			for (int i = 0; i < whereSet.length; i++) {
				WhereSet w = whereSet[i];
				buffer.append(getWhereStr(w.getField(), w.getOperation(), w.getKeywords(), w.getWeight()));
			}
			buffer.append("};").append(NEW_LINE);
		}
		
		// FilterFields 
		FilterSet[] filterSet = query.getFilterFields();
		if(filterSet != null && filterSet.length > 0){
			buffer.append("FilterSet[] filterSet = new FilterSet[] {").append(NEW_LINE);
			for (int i = 0; i < filterSet.length; i++) {
				FilterSet f = filterSet[i];
				buffer.append(getFilterStr(f.getOperation(), f.getField(), f.getKeyword(), f.getWeight()));
			}
			buffer.append("};").append(NEW_LINE);
		}
		
		// OrderByField 
		OrderBySet[] orderBySet = query.getOrderbyFields();
		if(orderBySet != null && orderBySet.length > 0){
			buffer.append("OrderBySet[] orderBySet = new OrderBySet[] {").append(NEW_LINE);
			for (int i = 0; i < orderBySet.length; i++) {
				OrderBySet o = orderBySet[i];
				buffer.append(getOrderByStr(o.getOrder(), o.getField(), o.getOperation()));
			}
			buffer.append("};").append(NEW_LINE);
		}
		
		// GroupByField 
		GroupBySet[] groupBySet = query.getGroupSelectFields();
		if(groupBySet != null && groupBySet.length > 0){
			buffer.append("GroupBySet[] groupBySet = new GroupBySet[] {").append(NEW_LINE);
			for (int i = 0; i < groupBySet.length; i++) {
				GroupBySet g = groupBySet[i];
				buffer.append(getGroupByStr(g.getField(), g.getOperation(), g.getArgument(), 
						g.getGroupFilter(), g.getOperationField()));
			}
			buffer.append("};").append(NEW_LINE);
		}
		
		// distance
		DistanceSet distanceSet = query.getDistance();
		if (distanceSet != null) {
			// This line is finished by getDistanceStr, which continues right after the opening
			// quote of the field.
			buffer.append("DistanceSet distanceSet = new DistanceSet(\"");
			buffer.append(getDistanceStr(distanceSet));
			buffer.append("query.setDistance(distanceSet);").append(NEW_LINE);
		}
		
		int resultStart = query.getResultStart();
		int resultEnd = query.getResultEnd();
		// A start or end equal to Integer.MAX_VALUE or Integer.MIN_VALUE suppresses the setResult
		// line; the cut-off size below follows the same rule.
		if(Integer.MAX_VALUE > resultStart && Integer.MIN_VALUE < resultStart 
				&& Integer.MAX_VALUE > resultEnd && Integer.MIN_VALUE < resultEnd){
			buffer.append("query.setResult(").append(resultStart).append(", ").append(resultEnd).append(");").append(NEW_LINE);
		}
		
		int resultCutOffSize = query.getResultCutOffSize();
		if ( Integer.MAX_VALUE > resultCutOffSize && Integer.MIN_VALUE < resultCutOffSize ) {
			buffer.append("query.setResultCutOffSize(").append(resultCutOffSize).append(");").append(NEW_LINE);	
		}
		
		if (queryModifier != null && !queryModifier.equals("")) {
			buffer.append("query.setQueryModifier(\"").append(queryModifier).append("\");").append(NEW_LINE);	
		}
		
		if (resultModifier != null && !resultModifier.equals("")) {
			buffer.append("query.setResultModifier(\"").append(resultModifier).append("\");").append(NEW_LINE);	
		}
		
		if(from != null && from.length != 0){
			buffer.append("querySet.addQuery(query);").append(NEW_LINE);
		}
		
		
		return buffer.toString();
	}
	

	/**
	 * Renders category ranking bits 0x01, 0x02 and 0x04 as OR-ed constant names, e.g. 3 gives
	 * MULTI_TERM_WHITESPACE | MULTI_TERM_KOREAN. A value of zero or less produces no line at all.
	 */
	private String categoryRankingString(int categoryRankingOption) {
		StringBuffer buffer = new StringBuffer();
		if(categoryRankingOption > 0){
			buffer.append("query.setCategoryRankingOption((byte)(");
			
			boolean founded = false;
			if((categoryRankingOption & 0x01) > 0){
				buffer.append("Protocol.CategoryRankingOption.MULTI_TERM_WHITESPACE");
				founded = true;
			}
			
			if((categoryRankingOption & 0x02) > 0){
				if(founded){
					buffer.append(" | ");
				}
				buffer.append("Protocol.CategoryRankingOption.MULTI_TERM_KOREAN");
				founded = true;
			}
			
			if((categoryRankingOption & 0x4) > 0){
				if(founded){
					buffer.append(" | ");
				}
				buffer.append("Protocol.CategoryRankingOption.EQUIV_SYNONYM");
				founded = true;
			}
			buffer.append("));").append(NEW_LINE);
		}
		return buffer.toString();
	}


	/**
	 *	Ranking Option
	 * @param rankingOption
	 * @return
	 */
	private String rankingOptionString(int rankingOption) {
		// Renders ranking bits 0x01, 0x02 and 0x04 the same way; zero or less produces no line.
		StringBuffer buffer = new StringBuffer();
		if(rankingOption > 0){
			buffer.append("query.setRankingOption((byte)(");
			
			boolean founded = false;
			if((rankingOption & 0x01) > 0){
				buffer.append("Protocol.RankingOption.CATEGORY_RANKING");
				founded = true;
			}
			
			if((rankingOption & 0x02) > 0){
				if(founded){
					buffer.append(" | ");
				}
				buffer.append("Protocol.RankingOption.DOCUMENT_RANKING");
				founded = true;
			}
			
			if((rankingOption & 0x4) > 0){
				if(founded){
					buffer.append(" | ");
				}
				buffer.append("Protocol.RankingOption.RANKING_MODEL");
				founded = true;
			}
			buffer.append("));").append(NEW_LINE);
		}
		return buffer.toString();
	}

	/**
	 * Always emits the setter: zero or less becomes (byte)(0), and a positive value lists the
	 * names of bits 0x01 to 0x10, e.g. 5 gives CACHE | PERCENT.
	 */
	private String searchOptionString(int searchOption) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("query.setSearchOption((byte)(");
		if(searchOption > 0){
			
			boolean founded = false;
			if((searchOption & 0x01) > 0){
				buffer.append("Protocol.SearchOption.CACHE");
				founded = true;
			}
			
			if((searchOption & 0x02) > 0){
				if(founded){
					buffer.append(" | ");
				}
				buffer.append("Protocol.SearchOption.STOPWORD");
				founded = true;
			}
			
			if((searchOption & 0x4) > 0){
				if(founded){
					buffer.append(" | ");
				}
				buffer.append("Protocol.SearchOption.PERCENT");
				founded = true;
			}
			
			if((searchOption & 0x08) > 0){
				if(founded){
					buffer.append(" | ");
				}
				buffer.append("Protocol.SearchOption.BANNED");
				founded = true;
			}
	
			if((searchOption & 0x10) > 0){
				if(founded){
					buffer.append(" | ");
				}
				buffer.append("Protocol.SearchOption.PHRASEEXACT");
				founded = true;
			}
		
		} else {
			buffer.append("0");
		}

		buffer.append("));").append(NEW_LINE);		
		return buffer.toString();
	}


	/**
	 * Emits the thesaurus setter for bits 0x01 to 0x08, or (byte)(0) when the value is zero or
	 * less.
	 */
	private String thesaurusOptionString(int searchOption) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("query.setThesaurusOption((byte)(");
		if(searchOption > 0){
			
			boolean founded = false;
			if((searchOption & 0x01) > 0){
				buffer.append("Protocol.ThesaurusOption.EQUIV_SYNONYM");
				founded = true;
			}
			
			if((searchOption & 0x02) > 0){
				if(founded){
					buffer.append(" | ");
				}
				buffer.append("Protocol.ThesaurusOption.QUASI_SYNONYM");
				founded = true;
			}
			
			if((searchOption & 0x4) > 0){
				if(founded){
					buffer.append(" | ");
				}
				buffer.append("Protocol.ThesaurusOption.SUPERORDINATE");
				founded = true;
			}
			
			if((searchOption & 0x08) > 0){
				if(founded){
					buffer.append(" | ");
				}
				buffer.append("Protocol.ThesaurusOption.HYPONYM");
				founded = true;
			}
		} else {
			buffer.append("0");
		}
		
		buffer.append("));").append(NEW_LINE);
		return buffer.toString();
	}
	
	/**
	 * Continues the DistanceSet text started by parseQuery2Html with the field, the closing quote
	 * and the coordinates as a String array, e.g. field LOC with coordinates a and b ends as LOC",
	 * new String[]{"a", "b"});
	 */
	private String getDistanceStr(DistanceSet distanceSet){
		
		StringBuffer buffer = new StringBuffer();
		buffer.append(distanceSet.getField());
		buffer.append("\", new String[]{");
		char[][] coordinates = distanceSet.getCoordinates();
		for(int i=0 ;i<coordinates.length;i++) {
			buffer.append(i > 0 ? "\", \"" : "\"");
			buffer.append(coordinates[i]);
		}
		buffer.append("\"});").append(NEW_LINE);
		
		return buffer.toString();
	}
	

	/**
	 * GroupBySet 생성 코드 문자열
	 * @param field
	 * @param operation
	 * @param argument
	 * @param groupFilter
	 * @param groupOperationField
	 * @return
	 */
	private String getGroupByStr(char[] field, byte operation, char[] argument, char[][] groupFilter, char[][] groupOperationField){
		
		// Names one operation by testing bit groups: 0x10 and 0x20 together select the date
		// operations, 0x10 alone the count ones, 0x20 alone the numeric ones; within a group the
		// larger masks are tested first and the first match wins. An order name follows after '|'.
		StringBuffer buffer = new StringBuffer();
		buffer.append(WHITESPACE_HTML).append(WHITESPACE_HTML).append(WHITESPACE_HTML);
		buffer.append("new GroupBySet(");
		
		// A null field writes nothing, so the generated call then starts with the operation.
		if(field != null){
			buffer.append("\"").append(field);
			buffer.append("\", ");
		}
		
		// 연산은 1개만 표시된다.
		if((operation & 0x30) == 0x30){
			if((operation & 0x36) == 0x36){
				buffer.append("Protocol.GroupBySet.OP_DATE_MIN");
			}else if((operation & 0x35) == 0x35){
				buffer.append("Protocol.GroupBySet.OP_DATE_MAX");
			}else if((operation & 0x34) == 0x34){
				buffer.append("Protocol.GroupBySet.OP_DATE_AVG");
			}else if((operation & 0x33) == 0x33){
				buffer.append("Protocol.GroupBySet.OP_DATE_SUMMATION");
			}else if((operation & 0x32) == 0x32){
				buffer.append("Protocol.GroupBySet.OP_DATE_GROUP_IN_GROUP");
			}else if((operation & 0x31) == 0x31){
				buffer.append("Protocol.GroupBySet.OP_DATE_COUNT");
			}
		}else if((operation & 0x10) == 0x10){
			if((operation & 0x11) == 0x11){
				buffer.append("Protocol.GroupBySet.OP_COUNT");
			}else if((operation & 0x12) == 0x12){
				buffer.append("Protocol.GroupBySet.OP_RANGE_COUNT");
			}else if((operation & 0x14) == 0x14){
				buffer.append("Protocol.GroupBySet.OP_GROUP_IN_GROUP");
			}
		}else if((operation & 0x20) == 0x20){
			if((operation & 0x28) == 0x28){
				buffer.append("Protocol.GroupBySet.OP_FLOAT_MIN");
			}else if((operation & 0x27) == 0x27){
				buffer.append("Protocol.GroupBySet.OP_FLOAT_MAX");
			}else if((operation & 0x26) == 0x26){
				buffer.append("Protocol.GroupBySet.OP_INT_MIN");
			}else if((operation & 0x25) == 0x25){
				buffer.append("Protocol.GroupBySet.OP_INT_MAX");
			}else if((operation & 0x24) == 0x24){
				buffer.append("Protocol.GroupBySet.OP_FLOAT_AVG");
			}else if((operation & 0x23) == 0x23){
				buffer.append("Protocol.GroupBySet.OP_INT_AVG");
			}else if((operation & 0x22) == 0x22){
				buffer.append("Protocol.GroupBySet.OP_FLOAT_SUMMATION");
			}else if((operation & 0x21) == 0x21){
				buffer.append("Protocol.GroupBySet.OP_INT_SUMMATION");
			}
		}
		
		// 정렬 옵션은 연산 뒤에 | 로 덧붙인다.
		if (-128 == (operation & ~0x7f)) {
			buffer.append("|Protocol.GroupBySet.ORDER_COUNT");
		} else if (64 == (operation & 0x40)) {
			buffer.append("|Protocol.GroupBySet.ORDER_NAME");
		}
		
		buffer.append("\", ");

		if(argument != null){
			buffer.append("\"").append(argument);
			buffer.append("\", ");
		}
		
		// Filter keywords and operation fields each become a String array literal when present.
		if(groupFilter != null){
			buffer.append("new String[]{");
			for(int i=0; i<groupFilter.length; i++){
				buffer.append("\"").append(groupFilter[i]).append("\"");
				if(i != groupFilter.length-1){
					buffer.append(",");
				}
			}
			buffer.append("}");
		}
		
		if(groupOperationField != null){
			buffer.append(", new String[]{");
			for(int i=0; i<groupOperationField.length; i++){
				buffer.append("\"").append(groupOperationField[i]).append("\"");
				if(i != groupOperationField.length-1){
					buffer.append(",");
				}
			}
			buffer.append("}");
		}
		
		buffer.append("),").append(NEW_LINE);
		return buffer.toString();
	}
	

	
	
	/**
	 * OrderBySet 생성 코드 문자열
	 * @param order
	 * @return
	 */
	private String getOrderByStr(boolean order, char[] field, byte operation){
		// Writes the order flag, the field and the constant for codes 0x61 to 0x68, that is 97 to
		// 104; masking with 0xFF compares the byte as unsigned, and an unknown code writes no
		// constant.
		StringBuffer buffer = new StringBuffer();
		buffer.append(WHITESPACE_HTML).append(WHITESPACE_HTML).append(WHITESPACE_HTML);
		buffer.append("new OrderBySet(");
		
		buffer.append(order ? "true" : "false");
		buffer.append(", ");
		
		if(field != null){
			buffer.append("\"").append(field);
			buffer.append("\", "); 
		}
		
		if((operation & 0xFF) == 0x61){
			buffer.append("Protocol.OrderBySet.OP_PREWEIGHT");
		}else if((operation & 0xFF) == 0x62){
			buffer.append("Protocol.OrderBySet.OP_POSTWEIGHT");
		}else if((operation & 0xFF) == 0x63){
			buffer.append("Protocol.OrderBySet.OP_NONE");
		}else if((operation & 0xFF) == 0x64){
			buffer.append("Protocol.OrderBySet.OP_MERGEWEIGHT");
		}else if((operation & 0xFF) == 0x65){
			buffer.append("Protocol.OrderBySet.OP_ADDWEIGHT");
		}else if((operation & 0xFF) == 0x66){
			buffer.append("Protocol.OrderBySet.OP_DISTANCE");
		}else if((operation & 0xFF) == 0x67){
			buffer.append("Protocol.OrderBySet.OP_DISTANCE_PREWEIGHT");
		}else if((operation & 0xFF) == 0x68){
			buffer.append("Protocol.OrderBySet.OP_DISTANCE_POSTWEIGHT");
		}
		
		buffer.append("),").append(NEW_LINE);
		return buffer.toString();
	}
	
	

	
	/**
	 * FilterSet 생성 코드 문자열
	 * @param operation
	 * @return
	 */
	private String getFilterStr(byte operation, char[] field, char[][] keyword, int weight){
		// Names the base filter code from the low bits selected by 0x4F, except the ECM and
		// weight-merge codes, which are compared on the whole byte, then appends WEIGHT_ADJUST
		// when bit 0x10 is set. Example: 0x13 gives OP_RANGE | OP_WEIGHT_ADJUST. CONDITION_ALL is
		// named only when the byte is exactly 0x20.
		StringBuffer buffer = new StringBuffer();
		buffer.append(WHITESPACE_HTML).append(WHITESPACE_HTML).append(WHITESPACE_HTML);
		buffer.append("new FilterSet(");
		
		buffer.append("(byte)(");
		
		boolean founded = false; 
		if((operation & 0x4F) == 0x1){
			buffer.append("Protocol.FilterSet.OP_MATCH");
			founded = true;
		}else if((operation & 0x4F) == 0x2){
			buffer.append("Protocol.FilterSet.OP_NOT");
			founded = true;
		}else if((operation & 0x4F) == 0x3){
			buffer.append("Protocol.FilterSet.OP_RANGE");
			founded = true;
		}else if((operation & 0x4F) == 0x4){
			buffer.append("Protocol.FilterSet.OP_PARTIAL");
			founded = true;
		}else if((operation & 0x4F) == 0x5){
			buffer.append("Protocol.FilterSet.OP_PREFIX_MATCH");
			founded = true;
		}else if((operation & 0x4F) == 0x6){
			buffer.append("Protocol.FilterSet.OP_SUFFIX_MATCH");
			founded = true;
		}else if((operation & 0x4F) == 0x7){
			buffer.append("Protocol.FilterSet.OP_PARTIAL_NOT");
			founded = true;
		}else if((operation & 0x4F) == 0x8){
			buffer.append("Protocol.FilterSet.OP_PREFIX_NOT");
			founded = true;
		}else if((operation & 0x4F) == 0x9){
			buffer.append("Protocol.FilterSet.OP_SUFFIX_NOT");
			founded = true;
		}else if((operation & 0x4F) == 0xA){
			buffer.append("Protocol.FilterSet.OP_SECURE");
			founded = true;
		}else if((operation  & 0xFF) == 0x0E){
			buffer.append("Protocol.FilterSet.OP_SECURE_ECM");
			founded = true;
		}else if((operation  & 0xFF) == 0x0F){
			buffer.append("Protocol.FilterSet.OP_SECURE_ECM_NOT");
			founded = true;	
		}else if((operation & 0x4F) == 0xB){
			buffer.append("Protocol.FilterSet.OP_DISTANCE_NEAR");
			founded = true;
		}else if((operation & 0x4F) == 0xC){
			buffer.append("Protocol.FilterSet.OP_DISTANCE_FAR");
			founded = true;
		}else if((operation & 0x4F) == 0xD){
			buffer.append("Protocol.FilterSet.OP_DISTANCE_RANGE");
			founded = true;
		}else if((operation & 0xFF) == 0x41) {
			buffer.append("Protocol.FilterSet.OP_ADDWEIGHT");
			founded = true;
		}else if((operation & 0xFF) == 0x42) {
			buffer.append("Protocol.FilterSet.OP_MERGEWEIGHT");
			founded = true;
		}
		
		if((operation & 0x10) == 0x10){
			if(founded){
				buffer.append(" | ");
			}
			buffer.append("Protocol.FilterSet.OP_WEIGHT_ADJUST");
			founded = true;
		}
		
		if((operation & 0xFF) == 0x20){
			if(founded){
				buffer.append(" | ");
			}
			buffer.append("Protocol.FilterSet.OP_CONDITION_ALL");
		}
		
		buffer.append("), \"");
		
		// All keywords are joined with ', ' inside one string literal.
		for (int i = 0; i < keyword.length; i++) {
			if (i > 0) {
				buffer.append(", ");
			}
			buffer.append(keyword[i]);
		}
		buffer.append("\", ");
		
		buffer.append(weight);
		buffer.append(")").append(NEW_LINE);
		return buffer.toString();
	}
	
	
	
	/**
	 * WhereSet 생성 코드 문자열
	 * @param field
	 * @param option
	 * @param keywords
	 * @param weight
	 * @return
	 */
	private String getWhereStr(char[] field, byte option, char[][] keywords, int[] weight){
		// Names the operation only when the whole byte equals a single known code, so a combined
		// value such as 0x11 writes no constant. When keywords and weights exist, the call gets a
		// searchTerm variable and the first weight only.
		StringBuffer buffer = new StringBuffer();
		buffer.append(WHITESPACE_HTML).append(WHITESPACE_HTML).append(WHITESPACE_HTML);
		buffer.append("new WhereSet(");
		
		if(field != null){
			buffer.append("\"").append(field);
			buffer.append("\", ");
		}
		
		if((option & 0xFF)== 0x01){
			buffer.append("Protocol.WhereSet.OP_HASALL");
		}else if((option & 0xFF)== 0x02){
			buffer.append("Protocol.WhereSet.OP_HASANY");
		}else if((option & 0xFF)== 0x05){
			buffer.append("Protocol.WhereSet.OP_AND");
		}else if((option & 0xFF)== 0x06){
			buffer.append("Protocol.WhereSet.OP_OR");
		}else if((option & 0xFF)== 0x07){
			buffer.append("Protocol.WhereSet.OP_NOT");
		}else if((option & 0xFF)== 0x09){
			buffer.append("Protocol.WhereSet.OP_BRACE_OPEN");
		}else if((option & 0xFF)== 0x0A){
			buffer.append("Protocol.WhereSet.OP_BRACE_CLOSE");
		}else if((option & 0xFF)== 0x04){
			buffer.append("Protocol.WhereSet.OP_SEMIHASANY");
		}else if((option & 0xFF)== 0x10){
			buffer.append("Protocol.WhereSet.EQUIV_SYNONYM");
		}else if((option & 0xFF)== 0x20){
			buffer.append("Protocol.WhereSet.QUASI_SYNONYM");
		}else if((option & 0xFF)== 0x08){
			buffer.append("Protocol.WhereSet.OP_WEIGHTAND");
		}else if((option & 0xFF)== 0x03){
			buffer.append("Protocol.WhereSet.OP_HASANYONE");
		}
			
		if(!(keywords == null || weight == null)) {
		
			buffer.append(", ").append("searchTerm").append(", ");
			
			buffer.append(weight[0]);
		}
		
		buffer.append("),").append(NEW_LINE);
		return buffer.toString();
	}

	/**
	 * SelectSet 생성 코드 문자열
	 * @param option
	 * @param summarySize
	 * @return
	 */
	private String getSelectStr(char[] field, byte option, int summarySize){
		// Masking with 0xEF ignores bit 0x10, so an option of 0 or 0x10 is written NONE; otherwise
		// each name whose full mask is present is listed, e.g. 0x13 gives SUMMARIZE | HIGHLIGHT. A
		// negative summary size is left out.
		StringBuffer buffer = new StringBuffer();
		buffer.append(WHITESPACE_HTML).append(WHITESPACE_HTML).append(WHITESPACE_HTML);
		buffer.append("new SelectSet(\"");
		buffer.append(field);
		buffer.append("\", ");
		buffer.append("(byte)(");
		boolean founded = false;
		if((option & 0xEF) == 0x00){
			buffer.append("Protocol.SelectSet.NONE");
		}else{
			if((option & 0x11) == 0x11){
				buffer.append("Protocol.SelectSet.SUMMARIZE");
				founded = true;
			}
			
			if((option & 0x12) == 0x12){
				if(founded){
					buffer.append(" | ");
				}
				buffer.append("Protocol.SelectSet.HIGHLIGHT");
				founded = true;
			}
			
			if((option & 0x14) == 0x14){
				if(founded){
					buffer.append(" | ");
				}
				buffer.append("Protocol.SelectSet.SYNONYM_HIGHLIGHT");
				founded = true;
			}
			
			if((option & 0x18) == 0x18){
				if(founded){
					buffer.append(" | ");
				}
				buffer.append("Protocol.SelectSet.DISTANCE");
				founded = true;
			}
		}
		buffer.append(")");
		if(summarySize >= 0) {
			buffer.append(", ").append(summarySize).append("),");
		} else {
			buffer.append("),");
		}
		
		buffer.append(NEW_LINE);
		
		return buffer.toString();
	}
	  	
	
	// test
	public static void main(String arg[]) throws IRException {
		
		// Query 설정
		Query query = null;
		// Builds a sample Query in code, writes it with queryToString, parses that text back, and
		// repeats the round trip for the where conditions alone, printing each step.
		SelectSet[] selectSet = null;
		
	   	String collectionName = "GSSHOP";
	    String profile = "profile1";
	    String[] sNames = {"ID", "NAME", "PRICE","CATID", "NEWCATID","WEIGHT"};
	    // Option 16 is 0x10, the code parseSelect gives NONE, and 22 is 0x16, HIGHLIGHT 0x12
	    // combined with SYNONYM_HIGHLIGHT 0x14.
	    selectSet = new SelectSet[] {
	    		new SelectSet(sNames[0], (byte) 16),
	    		new SelectSet(sNames[1], (byte) 22),
	    		new SelectSet(sNames[2], (byte) 16),
	            new SelectSet(sNames[3], (byte) 16),
	            new SelectSet(sNames[4], (byte) 16),
	            new SelectSet(sNames[5], (byte) 16)
	    };
	    	

	    String[] wNames = {"NAME"};
	    // Operation 1 is HASALL in parseWhere's mapping; two keywords come with two weights, and 3
	    // is the proximity value.
	    WhereSet[] whereSet = {
	    		new WhereSet(wNames[0], (byte) 1, new String[]{"침구", "침구"}, new int[]{100,100}, 3)
	    };
	                    		    		
	    	
	    OrderBySet[] order = {
	    		new OrderBySet(false, "WEIGHT", (byte) 99)
	    };
	    
	    GroupBySet[] groupBys = new GroupBySet[]{
	    		new GroupBySet("BRAND", (byte) -91, "YEAR ASC 0 10", "FILTER_ID")
	    };
	    	
	    
	    // Operations 65 and 66 are ADDWEIGHT and MERGEWEIGHT, and 17 is MATCH (1) with
	    // WEIGHT_ADJUST (0x10), following parseFilterBy's codes.
	    FilterSet[] filters = new FilterSet[3];
	    filters[0] = new FilterSet((byte) 65, "FLT_INT","");
	    filters[1] = new FilterSet((byte) 66, "FLT_INT2","");
	    filters[2] = new FilterSet((byte) 17, "FLT_INT","11",1000);
	    

	    char[] startTag = "<b>".toCharArray();
	    char[] endTag = "</b>".toCharArray();
	    query = new Query(startTag, endTag);
	    query.setSearchOption(0);
	    query.setSelect(selectSet);
	    query.setWhere(whereSet);
	    query.setOrderby(order);
	    query.setFilter(filters);
	    query.setGroupBy(groupBys);
	    query.setFrom(collectionName);
	    query.setProfile(profile);
	    query.setThesaurusOption(3);
	    query.setValue("synonymWeight", "0.1");
	    query.setValue("quasiSynonymWeight", "0.1");
	    
	    query.setRankingOption(1) ;
	    query.setCategoryRankingOption(2);
	    query.setKeywordProfile(true);

	    query.setResult(0, 20);
	    query.setDebug(true);
	    query.setLoggable(true);
	    query.setPrintQuery(true);
	    query.setRecommend("추천어");
	    query.setRedirect("바로가기");
	    
	    QueryParser parser = new QueryParser() ;
	    
		// The text written here, in queryToString's fixed section order, is parsed back as it
		// stands; parseQuery does not depend on that order.
		String parsed = parser.queryToString(query);
		System.out.println(parsed);
	
	    Query parsedQuery = parser.parseQuery(parsed) ;
    	System.out.println(parsedQuery);
    	
    	// whereSetToString output begins with @where, so parseWhereSet can read it directly.
    	String parsedWhere = parser.whereSetToString(query.getWhereFields());
		System.out.println(parsedWhere);

		WhereSet[] wheres = parser.parseWhereSet(parsedWhere);
		for (int i = 0; i < wheres.length; i++) {
			System.out.println(wheres[i]);
		}
	}
}
