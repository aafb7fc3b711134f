/*
 * Turns a query message made of '@word value' sections into a Query object, and turns Query,
 * WhereSet and FilterSet objects back into that text. parseQuery trims the message, and
 * parseReservedWord records where each section's value starts and ends in startIndex and endIndex.
 * The section parsers then cut those ranges with the split helpers, which all write offsets into
 * the shared sPartIndex and ePartIndex arrays. parseFrom runs first and may build the Query that
 * the later parsers fill through setters. On the text side, values are escaped with encode, which
 * decode reverses, and parseQuery2Html renders a Query as lines of construction code.
 */
package com.seldatix.ir.common.msg.protocol.query;

import com.seldatix.ir.common.exception.IRException;

/**
 * 
 * <pre>
 * Query 구현체를 String으로 변환 ? RawQuery 문법 메시지로 변환
 * RawQuery 문법 메시지 ? Query 구현체로 변환
 * </pre>
 * 
 * 
 */
public class QueryParser {

    private static final String SELECT = "@select";
    private static final String FROM = "@from";
    private static final String PROFILE = "@profile";
    private static final String SEARCHKEYWORD = "@keyword";
    private static final String WHERE = "@where";
    private static final String FILTERBY = "@filterby";
    private static final String ORDERBY = "@orderby";
    private static final String GROUPBY = "@groupby";
    private static final String DISTANCE = "@distance";
    private static final String MODIFIER = "@modifier";
    private static final String QUERYLOGGER = "@querylogger";
    private static final String RECOMMEND = "@recommend";
    private static final String REDIRECT = "@redirect";
    private static final String FAULTLESS = "@faultless";
    private static final String DEBUG = "@debug";
    private static final String PRINTQUERY = "@printquery";
    private static final String LOGGABLE = "@loggable";
    private static final String DATA = "@data";

    /**
     * Delimiters of the grammar. Single quotes shield the others: while an odd number of quotes
     * has been seen, the quote-aware scanners skip '@', round brackets, commas, semicolons, bars
     * and '=', so these characters may appear inside a quoted value as plain text.
     */
    private static final char AT_SIGN = '@';
    private static final char LEFT_ROUNDBRACKET = '(';
    private static final char RIGHT_ROUNDBRACKET = ')';
    private static final char SINGLE_QUOTATION = '\'';
    private static final char BLANK = ' ';
    private static final char COMMA = ',';
    private static final char VERTICAL_BAR = '|';
    private static final char SEMICOLON = ';';
    private static final char EQUAL = '=';
    private static final char LEFT_BRACKET = '{';
    private static final char RIGHT_BRACKET = '}';
    /**
     * Characters that encode escapes and decode restores. CHAR_S, CHAR_Q and CHAR_P are the
     * letters that follow a backslash in the escaped form of a single quote, a double quote and a
     * percent sign.
     */
    private static final char CHAR_BACK_SLASH = '\\';
    private static final char CHAR_SINGLE_QUOTATION = '\'';
    private static final char CHAR_QUOTATION = '"';
    private static final char CHAR_PERCENT = '%';
    private static final char CHAR_S = 'S';
    private static final char CHAR_Q = 'Q';
    private static final char CHAR_P = 'P';

    /**
     * Escape sequences written by encode: a backslash becomes two backslashes, a single quote
     * becomes backslash-S, a double quote backslash-Q and a percent sign backslash-P. Because raw
     * single quotes never survive encoding, the parser can count quotes in a message as pure
     * delimiters.
     */
    private static final String DQ_BACK_SLASH = "\\\\";
    private static final String DQ_SINGLE_QUOTATION = "\\S";
    private static final String DQ_QUOTATION = "\\Q";
    private static final String DQ_PERCENT = "\\P";

    /**
     * 문법 메시지를 저장한다.
     */
    private char[] 	str;

    /**
     * 예약어 들의 모음.
     * 예약어의 증가시 이곳에 추가하여 준다.
     */
    private final String[] reservedWords = {
            SELECT,
            FROM,
            PROFILE,
            SEARCHKEYWORD,
            WHERE,
            FILTERBY,
            ORDERBY,
            GROUPBY,
            DISTANCE,
            MODIFIER,
            QUERYLOGGER,
            RECOMMEND,
            REDIRECT,
            FAULTLESS,
            DEBUG,
            PRINTQUERY,
            LOGGABLE,
            DATA
    };
    /**
     * 예약어들의 시작위치가 저장된다.
     * 해당 예약어가 없으면 -1 값이 저장된다.
     */
    private int[] startIndex;
    /**
     * 예약어들의 끝위치가 저장된다.
     * 해당 예약어가 없으면 -1 값이 저장된다.
     */
    private int[] endIndex;
    /**
     * 각 예약어의 하위값들의 시작위치가 저장된다.
     */
    private int[] sPartIndex;
    /**
     * 각 예약어의 하위값들의 끝위치가 저장된다.
     */
    private int[] ePartIndex;

    /**
     * 한 문법 메시지를 grammar parsing 후, 생성된 Query 객체.
     */
    private Query 	query;

    /**
     * Line break and HTML spacing used by parseQuery2Html and its helpers: every generated
     * statement ends with NEW_LINE, and array entries are indented with WHITESPACE_HTML entities
     * so the text lines up when shown in a page.
     */
    public static final String NEW_LINE = "\n";
    public static final String NEW_LINE_HTML = "<BR>";
    public static final String WHITESPACE_HTML = "&nbsp;";

    /**
     * 초기화를 담당하는 메소드이다.
     * 1. 예약어들의 시작위치와 끝위치의 저장할 수 있는 배열을 할당하고 그 값을 -1로 초기화한다.
     * 2. 하부 예약어의 정보를 저장할 수 있는 배열들에 대하여 할당과 초기화를 함께 진행한다.
     */
    private void init() {
        // startIndex and endIndex are indexed by position in reservedWords, and -1 marks a section
        // that did not appear. Every public parse calls this first, so ranges from an earlier
        // message are cleared. The query of an earlier parse is dropped as well.
        startIndex = new int[reservedWords.length];
        endIndex = new int[reservedWords.length];
        for (int i = 0; i < reservedWords.length; i++) {
            startIndex[i] = -1;
            endIndex[i] = -1;
        }
        // The part arrays start with 200 slots each. The split helpers call ensureCapacity to
        // double them when a section holds more pieces, and every section parser overwrites them
        // from slot 0, so their contents are only meaningful right after the split call that
        // filled them.
        sPartIndex = new int[200];
        ePartIndex = new int[200];
        query = null;
    }

    /**
     * 쿼리 메시지를 받아서 해당하는 부분을 파싱을 수행한다.
     * @param str 쿼리 메시지
     * @return 만들어진 query 객체 반환
     * @exception IRException
     */
    public Query parseQuery(String str) throws IRException	{
        // The index arrays, the message and the Query all live in fields, so two parses running at
        // the same time on one instance would overwrite each other's state.
        init();
        // A blank-only message is rejected with error code 2, the code used for every protocol
        // error in this class. A null message fails earlier, at trim, with a NullPointerException.
        if (str.trim().equals("")) {
            throw new IRException((byte)2, "Protocol Error : input string is empty.");
        }

        // The trimmed copy is kept, so index 0 is the first non-blank character, which
        // parseReservedWord requires to be '@'. Every later offset refers to this array, not to
        // the caller's string.
        this.str = str.trim().toCharArray();
        // Must run before any section parser. It fills startIndex and endIndex, which each parser
        // reads to find its own value, and it rejects unknown keywords, unbalanced quotes and
        // unbalanced round brackets for the whole message before any value is interpreted.
        parseReservedWord();		 // 예약어 파서
        // @from is handled first because it is the only step that can construct the Query, passing
        // the highlight tags to the constructor when they are given; every parser after it calls
        // setters on that object and would fail on a null Query.
        parseFrom();				// @from 파서
        // Without a @from value a new Query is made here.
        if (query == null)
        {							// @from 문장이 없는 경우...
            query = new Query();
        }
        // The remaining parsers are independent of one another: each reads only its own section
        // range, returns at once when the section is absent or blank, and reuses the shared part
        // arrays from slot 0, so their order here only decides which error is reported first.
        parseProfile();
        parseSearchKeyword();
        parseSelect();				// @select 파서
        parseWhere();				// @where 파서
        parseFilterBy();			// @filterby 파서
        parseOrderBy();				// @orderby 파서
        parseGroupBy();
        parseDistance();
        parseModifier();			// @modifier 파서
        parseQueryLogger();			// @querylogger 파서
        parseRecommend();
        parseRedireict();

        parseLoggable();
        parseFaultless();
        parseDebug();
        parsePrintQuery();

        parseData();

        // A section that was absent makes no setter call, so the Query keeps whatever the
        // constructor gave it for that part.
        return query;
    }

    /**
     * 쿼리 파싱을 한 이후 WhereSet[]을 반환한다.
     * @return 쿼리 파싱후 WhereSet[]
     */
    public WhereSet[] getWhereSet() throws IRException {
        // query is null before a parse on this instance has made one. In that case an empty
        // array is returned instead of failing.
        if (query == null) {
            // A fresh empty array is returned, so callers can loop over the result without a null
            // check even before any parse.
            return new WhereSet[0];
        }
        // Returns what the last parse on this instance stored, whether it came from parseQuery or
        // from parseWhereSet.
        return query.getWhereFields();
    }

    /**
     * 쿼리 파싱을 한 이후 FilterSet[]을 반환한다.
     * @return 쿼리 파싱후 FilterSet[]
     */
    public FilterSet[] getFilterSet() throws IRException {
        // Mirrors getWhereSet: an empty array before any parse, otherwise the filter fields of the
        // last parsed Query.
        if (query == null) {
            return new FilterSet[0];
        }
        return query.getFilterFields();
    }

    /**
     * 입력된 문자열에서 @where 부분만을 구문 분석하여 WhereSet 배열을 생성한다.
     * @return 생성된 WhereSet 배열
     */
    public WhereSet[] parseWhereSet(String str) throws IRException {
        // Same preparation as parseQuery, so an unknown keyword, an odd quote count or an
        // unbalanced bracket anywhere in the message still throws, even though only @where is
        // read.
        init();
        if (str.trim().equals("")) {
            throw new IRException((byte)2, "Protocol Error : input string is empty.");
        }
        this.str = str.trim().toCharArray();
        parseReservedWord();				// 예약어 파서
        // init has just cleared query and parseReservedWord never sets it, so this branch always
        // runs here and creates a blank Query that only parseWhere fills.
        if (query == null) {
            query = new Query();
        }
        parseWhere();				// @where 파서
        return query.getWhereFields();
    }

    /**
     * 입력된 문자열에서 @filterby 부분만을 구문 분석하여 FilterSet 배열을 생성한다.
     * @return 생성된 FilterSet 배열
     */
    public FilterSet[] parseFilterSet(String str) throws IRException {
        // Works like parseWhereSet but reads only the @filterby section; the other sections are
        // located and checked for syntax, then ignored.
        init();
        if (str.trim().equals("")) {
            throw new IRException((byte)2, "Protocol Error : input string is empty.");
        }
        this.str = str.trim().toCharArray();
        parseReservedWord();		 		// 예약어 파서
        // As in parseWhereSet, query is always null at this point, so the filters go into a new
        // Query.
        if (query == null) {
            query = new Query();
        }
        parseFilterBy();					// @filterby 파서
        return query.getFilterFields();
    }

    /**
     * 예약어 배열에서 해당하는 idx에 있는 예약어를 반환한다.
     * @param idx 예약어 집합에 대한 index
     * @return idx에 해당하는 예약어
     */
    private String getReservedWord(int idx)	{
        // Used only to name the current section inside error messages.
        return reservedWords[idx];
    }

    /**
     * 예약어에 대응하는 idx를 반환한다.
     * @param word 에약어 집합에 속하는 어떤 예약어
     * @return word에 대응하는 index
     */

    private int getReservedWordIndex(String word) {
        // Linear search over reservedWords ignoring case; the position found is the slot used in
        // startIndex and endIndex. An unknown word, including the empty string left at the end of
        // a message, yields -1.
        for (int i = 0; i < reservedWords.length; i++) {
            if (word.equalsIgnoreCase(reservedWords[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 예약어에 대응하는 쿼리 문자열의 값이 있는지 확인.
     * @param idx 예약어 집합에 대한 index
     * @return 해당하는 값이 있으면 TRUE, 없으면 FALSE
     */
    private boolean isExistValue(int idx) {
        // A section counts as absent when either end is -1, or when its range is a single
        // character, which can only be the separator right after the keyword. Example: in '@debug
        // @loggable true' the @debug range is the one blank before '@loggable', so @debug is
        // absent.
        if (startIndex[idx] == -1 || endIndex[idx] == -1 || startIndex[idx] == endIndex[idx]) {
            return false;
        } else {
            // Otherwise the range needs at least one non-blank character; a range made only of
            // blanks, such as several spaces between two keywords, is also absent.
            boolean isSpace = true;
            for (int i = startIndex[idx]; i <= endIndex[idx]; i++) {
                if (str[i] != BLANK) {
                    isSpace = false;
                    break;
                }
            }
            if (isSpace) {
                return false;
            }
            return true;
        }
    }

    /**
     * sPartIndex와  ePartIndex 배열 크기를 2배 확장
     *
     */
    private void ensureCapacity() {
        // Doubles both part arrays together, copying the positions already recorded, so their
        // lengths stay equal and slot k of sPartIndex still pairs with slot k of ePartIndex.
        int[] new_sIndex = new int[sPartIndex.length * 2];
        System.arraycopy(sPartIndex, 0, new_sIndex, 0, sPartIndex.length);
        sPartIndex = new_sIndex;

        int[] new_eIndex = new int[ePartIndex.length * 2];
        System.arraycopy(ePartIndex, 0, new_eIndex, 0, ePartIndex.length);
        ePartIndex = new_eIndex;
    }

    // 쿼리 구문에서 예약어 집합의 문자열들을 모두 구분해내고 듣는다.
    private void parseReservedWord() throws IRException {
        // str에 ' 개수가 몇 개인지 확인하여 짝수가 아니면 잘못된 문법.
        int quot_total = 0;
        // Escaped quotes travel as backslash-S and are not counted, so only the quotes that
        // delimit values take part in this parity check of the whole message.
        for (int i = 0; i < str.length; i++) {
            if (str[i] == SINGLE_QUOTATION) {
                quot_total++;
            }
        }
        if (quot_total % 2 != 0) {
            throw new IRException((byte)2, "Protocol Error : Number of ' is not correct.");
        }
        // Scan state: startIdx is where the current section's value begins, endIdx where the
        // previous section's value ends. The bracket and quote counters are reset at each keyword,
        // so every section is checked for balance on its own.
        int startIdx, endIdx, r_bracket_count;
        int l_bracket_count = r_bracket_count = startIdx = endIdx = 0;
        int quot_count = 0;

        String condition = "";
        // reserveIdx is the slot of the section being scanned, -1 until the first keyword has been
        // read; newReserve marks an '@' seen outside quotes.
        int reserveIdx = -1;
        boolean newReserve = false;

        for (int i = 0; i < str.length; i++) {
            // 첫번째 문자가 @가 아닐 경우
            if (i == 0 && str[i] != AT_SIGN) {
                throw new IRException((byte)2,"Protocol Error: Input protocol must be started with '@'");
            }

            switch (str[i]) {
                // '@' starts a keyword only outside quotes, so it may appear inside a quoted
                // value. An unquoted '@' anywhere else, even in the middle of a word, begins a
                // keyword and must name a known section.
                case AT_SIGN :
                    if (quot_count % 2 != 0) {
                        break;
                    }
                    newReserve = true;
                    break;
                case SINGLE_QUOTATION :
                    quot_count++;
                    break;
                // Round brackets may not nest: a '(' while a previous '(' is still open throws.
                // Example: 'A((x))' fails at the second '(' because the left count 1 already
                // differs from the right count 0.
                case LEFT_ROUNDBRACKET:
                    if (quot_count % 2 != 0) {
                        break;
                    }
                    if (l_bracket_count != r_bracket_count) {
                        throw new IRException((byte)2, "Protocol Error : () is not correct in " +
                                getReservedWord(reserveIdx) + ".");
                    }
                    l_bracket_count++;
                    break;
                // Incrementing first and then comparing makes a ')' with no open '(' fail at once,
                // since the right count would then exceed the left.
                case RIGHT_ROUNDBRACKET :
                    if (quot_count % 2 != 0) {
                        break;
                    }
                    r_bracket_count++;
                    if (l_bracket_count != r_bracket_count) {
                        throw new IRException((byte)2, "Protocol Error : () is not correct in " +
                                getReservedWord(reserveIdx) + ".");
                    }
                    break;
                default:
            }

            // A section ends either at the next keyword or at the last character of the message;
            // both paths record the previous section's range and then reset the per-section
            // counters.
            if (newReserve || i == str.length - 1) {
                if (i == str.length - 1) {
                    // At the end of the message the final character belongs to the current value,
                    // and condition stays empty because no new keyword follows.
                    endIdx = i;
                    condition = "";
                } else {
                    // The previous section's value stops just before this '@'. The loop below then
                    // reads the keyword itself up to the next blank or the end of the message,
                    // moving i forward as it goes.
                    endIdx = i - 1;
                    condition = "";
                    while (i < str.length) {
                        if (str[i] == BLANK) {	// 공백이 나오면 루프 빠져나감.
                            break;
                        }
                        condition += str[i];	// 조건식 만들기.
                        i++;
                    }
                    i--;	// for문의 증가식으로 문자열의 마지막 공백에 있는 것 처리하는 것 방지위해 '제거.

                    // 예약어 리스트에 있는지 검토.
                    if (!condition.equalsIgnoreCase(SELECT)
                            && !condition.equalsIgnoreCase(FROM)
                            && !condition.equalsIgnoreCase(PROFILE)
                            && !condition.equalsIgnoreCase(SEARCHKEYWORD)
                            && !condition.equalsIgnoreCase(WHERE)
                            && !condition.equalsIgnoreCase(FILTERBY)
                            && !condition.equalsIgnoreCase(ORDERBY)
                            && !condition.equalsIgnoreCase(GROUPBY)
                            && !condition.equalsIgnoreCase(MODIFIER)
                            && !condition.equalsIgnoreCase(QUERYLOGGER)
                            && !condition.equalsIgnoreCase(DATA)
                            && !condition.equalsIgnoreCase(DISTANCE)
                            && !condition.equalsIgnoreCase(RECOMMEND)
                            && !condition.equalsIgnoreCase(REDIRECT)
                            && !condition.equalsIgnoreCase(FAULTLESS)
                            && !condition.equalsIgnoreCase(DEBUG)
                            && !condition.equalsIgnoreCase(PRINTQUERY)
                            && !condition.equalsIgnoreCase(LOGGABLE)
                            ) {
                        // The message lists the valid words. A stray unquoted '@' inside a value,
                        // or a misspelled keyword, ends up here.
                        throw new IRException((byte)2, "Protocol Error: Unknown reserved word : "
                                + condition + ". "
                                + "Reserved Words : "
                                + SELECT + ", "
                                + FROM + ", "
                                + PROFILE + ", "
                                + SEARCHKEYWORD + ", "
                                + WHERE + ", "
                                + FILTERBY + ", "
                                + ORDERBY + ", "
                                + GROUPBY + ", "
                                + MODIFIER + ", "
                                + QUERYLOGGER + ", "
                                + DATA + ", "
                                + DISTANCE + ", "
                                + RECOMMEND + ", "
                                + REDIRECT + ", "
                                + FAULTLESS + ", "
                                + DEBUG + ", "
                                + PRINTQUERY + ", "
                                + LOGGABLE
                        );
                    }
                }
                if (quot_count % 2 != 0) {	// 짝수가 나오지 않으면 잘못된 문법이므로 예외발생.
                    throw new IRException((byte)2, "Protocol Error : Incorrect number of ' in " +
                            getReservedWord(reserveIdx) + "("+SINGLE_QUOTATION+" cannot be placed between "+SINGLE_QUOTATION +
                            SINGLE_QUOTATION+".");
                }

                if (l_bracket_count != r_bracket_count) {	// == 이 성립이 되지 않으면 잘못된 문법이므로 예외발생.
                    throw new IRException((byte)2, "Protocol Error : () is not correct in " +
                            getReservedWord(reserveIdx) + ".");
                }
                // 값이 해당되는 예약어가 없다면 현재 예약어에 대한 정보를 저장할 필요가 없다.(첫단어는...)
                if (reserveIdx == -1) {
                    // The first keyword has no earlier section to close, so only its slot is
                    // taken; its value range is stored when the next keyword or the end of the
                    // message is reached.
                    reserveIdx = getReservedWordIndex(condition);
                    // Reached when the whole message is a single keyword such as '@debug': endIdx
                    // is still -1 there, so the slot is stored with endIndex -1 and isExistValue
                    // reports the section absent.
                    if (i == str.length - 1) {
                        startIndex[reserveIdx] = startIdx;
                        endIndex[reserveIdx] = endIdx;
                    }
                    // 부가 정보 초기화.
                    quot_count = 0;
                    l_bracket_count = r_bracket_count = 0;
                    // The next value begins right after the keyword, so its range includes the
                    // separating blank; trimming happens later in each parser.
                    startIdx = i + 1;
                    newReserve = false;
                    continue;
                }
                // Closing the previous section: its range runs from just after its keyword to just
                // before this '@', or to the last character at the end of the message. A keyword
                // that appears twice keeps only the range of its last occurrence, since each store
                // overwrites the slot.
                startIndex[reserveIdx] = startIdx;
                endIndex[reserveIdx] = endIdx;
                // At the end of the message condition is empty, so reserveIdx becomes -1 and no
                // further slot is touched.
                reserveIdx = getReservedWordIndex(condition);

                // A keyword that ends the message has nothing after it. The listed keywords get
                // endIndex -1 here, so, for example, '@from c @debug' leaves @debug absent instead
                // of giving it a stale range.
                if (i == str.length - 1) {
                    if (condition.equalsIgnoreCase(SELECT)
                            || condition.equalsIgnoreCase(FROM)
                            || condition.equalsIgnoreCase(WHERE)
                            || condition.equalsIgnoreCase(FILTERBY)
                            || condition.equalsIgnoreCase(ORDERBY)
                            || condition.equalsIgnoreCase(GROUPBY)
                            || condition.equalsIgnoreCase(MODIFIER)
                            || condition.equalsIgnoreCase(QUERYLOGGER)
                            || condition.equalsIgnoreCase(DATA)
                            || condition.equalsIgnoreCase(DISTANCE)
                            || condition.equalsIgnoreCase(RECOMMEND)
                            || condition.equalsIgnoreCase(REDIRECT)
                            || condition.equalsIgnoreCase(FAULTLESS)
                            || condition.equalsIgnoreCase(DEBUG)
                            || condition.equalsIgnoreCase(PRINTQUERY)
                            || condition.equalsIgnoreCase(LOGGABLE)
                            ) {
                        startIndex[reserveIdx] = startIdx;
                        endIndex[reserveIdx] = -1;
                    }
                }
                // 부가 정보 초기화.
                quot_count = 0;
                l_bracket_count = r_bracket_count = 0;
                startIdx = i + 1;
                newReserve = false;
            }
        }
    }

    /**
     * 인수로 주어진 값에서  input trim과정을 수행한다. 
     * @param sIndex 변환하고자 하는 문자열의 시작 인덱스
     * @param eIndex 변환하고자 하는 문자열의 끝 인덱스
     * @return trim처리한 문자열의 조정된 시작, 끝 인덱스 (공백뿐이면 -1, -1)
     */
    private int[] charTrim(int sIndex, int eIndex) {
        // Returns the range with blanks removed from both ends, or -1, -1 when the range is empty
        // (start past end) or made only of blanks. Example: for '  ab ' at offsets 0 to 4 the
        // result is 2, 3.
        int[] result = new int[2];
        if (sIndex > eIndex) {
            result[0] = -1;
            result[1] = -1;
            return result;
        }
        int startIdx = sIndex;
        int endIdx = eIndex;

        // Scans forward to the first non-blank. If every character is blank, startIdx lands on
        // eIndex, and the single-character check below then rejects it.
        for (int i = sIndex; i <= eIndex; i++) {
            if (str[i] != BLANK) {
                startIdx = i;
                break;
            } else if (i == eIndex) {
                startIdx = i;
            }
        }

        // A one-character range is kept unless that character is a blank.
        if (startIdx == endIdx) {
            if (str[startIdx] == BLANK) {
                result[0] = -1;
                result[1] = -1;
                return result;
            }
            result[0] = startIdx;
            result[1] = endIdx;
            return result;
        }

        // Scans back to the last non-blank. The loop always stops at or before startIdx, because
        // the forward scan already placed startIdx on a non-blank whenever one exists.
        for (int i = eIndex; i >= startIdx; i--) {
            if (str[i] != BLANK) {
                endIdx = i;
                break;
            } else if (i == startIdx) {
                endIdx = i;
            }
        }

        if (startIdx == endIdx) {
            if (str[startIdx] == BLANK) {
                result[0] = -1;
                result[1] = -1;
                return result;
            }
            result[0] = startIdx;
            result[1] = endIdx;
            return result;
        }

        result[0] = startIdx;
        result[1] = endIdx;
        return result;
    }

    /**
     *  인수로 주어진 구간을 '(' 와 ')' 기준으로 나누어 각 부분을 trim 하여 sPartIndex, ePartIndex에 저장한다.
     * @param sIndex 변환하고자 하는 문자열의 시작 인덱스
     * @param eIndex 변환하고자 하는 문자열의 끝 인덱스
     * @return 분리된 부분의 개수, 괄호가 중복되면 -1
     */
    private int parseCommaToBracket(int sIndex, int eIndex) {
        String query = "";
        for (int k = sIndex; k <= eIndex; k++) {
            query += str[k];
        }
        // Splits a range at each '(' and ')' outside quotes into at most three trimmed pieces,
        // stored from slot 0. Example: "NAME(HASALL|'a'|100)" gives piece 0 NAME and piece 1 the
        // bracket contents and returns 2; a plain NAME returns 1; text after ')' becomes a third
        // piece.
        int startIdx = sIndex;
        int endIdx = 0;
        boolean isCalLBracket = false;
        boolean isCalRBracket = false;
        boolean isCalQuot = false;
        int argumentCount = 0;
        int[] trimStartEnd = null;
        boolean isCal = false;

        for (int i = sIndex; i <= eIndex; i++) {
            switch (str[i]) {
                case SINGLE_QUOTATION:
                    isCalQuot = !isCalQuot;
                    break;
                case LEFT_ROUNDBRACKET:
                    if (isCalQuot) {
                        break;
                    }
                    // A second '(' in the same range returns -1 at once, and so does a second ')'.
                    // Every caller compares the count with the values it accepts, so -1 always
                    // ends as a format error.
                    if (isCalLBracket) {	// two calculation error
                        return -1;
                    }
                    isCal = true;
                    isCalLBracket = !isCalLBracket;
                    break;
                case RIGHT_ROUNDBRACKET:
                    if (isCalQuot) {
                        break;
                    }
                    if (isCalRBracket) {	// two calculation error
                        return -1;
                    }
                    isCal = true;
                    isCalRBracket = !isCalRBracket;
                    break;
                default:
            }
            // A piece ends at each bracket, without the bracket itself, or at the last character
            // of the range, which is included when it is not a bracket.
            if (isCal || i == eIndex) {
                if (argumentCount > sPartIndex.length) {
                    ensureCapacity();
                }
                if ((isCal == false) && (i == eIndex)) {
                    endIdx = i;
                } else {
                    endIdx = i - 1;
                }
                // charTrim drops a piece that is empty or blank, so '(x)' yields only 'x' and a
                // count of 1, the same as an unbracketed value.
                trimStartEnd = charTrim(startIdx, endIdx);
                if (trimStartEnd[0] != -1 && trimStartEnd[1] != -1) {
                    sPartIndex[argumentCount] = trimStartEnd[0];
                    ePartIndex[argumentCount] = trimStartEnd[1];
                    argumentCount++;
                }
                startIdx = i + 1;
                isCal = false;
            }
        }
        return argumentCount;
    }

    /**
     * 인수로 주어진 구간을 '=' 기준으로 나누어 각 부분을 trim 하여 sPartIndex, ePartIndex에 저장한다.
     * @param sIndex 변환하고자 하는 문자열의 시작 인덱스
     * @param eIndex 변환하고자 하는 문자열의 끝 인덱스
     * @return 분리된 부분의 개수, '='가 중복되면 -1
     */
    private int parseCommaToEqual(int sIndex, int eIndex) {
        // Same splitting as parseCommaToBracket, but at '=' outside quotes, and only one '=' is
        // allowed; a second one returns -1. Example: "q=my.Modifier" gives pieces q and
        // my.Modifier, and "'k'='v'" gives 'k' and 'v'.
        int startIdx = sIndex;
        int endIdx = 0;
        boolean isCalEqual = false;
        boolean isCalQuot = false;
        int argumentCount = 0;
        int[] trimStartEnd = null;
        boolean isCal = false;
        for (int i = sIndex; i <= eIndex; i++) {
            switch (str[i]) {
                case SINGLE_QUOTATION:
                    isCalQuot = !isCalQuot;
                    break;
                case EQUAL:
                    if (isCalQuot) {
                        break;
                    }
                    if (isCalEqual) {
                        return -1;
                    }
                    isCal = true;
                    isCalEqual = !isCalEqual;
                    break;
                default:
            }
            if (isCal || i == eIndex) {
                if (argumentCount > sPartIndex.length) {
                    ensureCapacity();
                }
                if ((isCal == false) && (i == eIndex)) {
                    endIdx = i;
                } else {
                    endIdx = i - 1;
                }
                // Blank pieces are dropped here too, so "q=" returns 1 and the caller rejects it
                // as a format error.
                trimStartEnd = charTrim(startIdx, endIdx);
                if (trimStartEnd[0] != -1 && trimStartEnd[1] != -1) {
                    sPartIndex[argumentCount] = trimStartEnd[0];
                    ePartIndex[argumentCount] = trimStartEnd[1];
                    argumentCount++;
                }
                startIdx = i + 1;
                isCal = false;
            }
        }
        return argumentCount;
    }

    /**
     * 인수로 주어진 값에 따라서 파싱을 수행한다.( ()로 감싸지는 부분. )
     * '|'로 구분된 각 인수 안에서 ';'로 구분된 하위 값들의 위치를 sPartIndex, ePartIndex에 저장한다.
     * @param sIndex 변환하고자 하는 문자열의 시작 인덱스
     * @param eIndex 변환하고자 하는 문자열의 끝 인덱스
     * @return '|'로 구분된 각 인수별 하위 값의 개수
     */
    private int[] parseRoundBracket(int sIndex, int eIndex) {
        // The first count includes bars inside quotes, so it is only an upper bound on the number
        // of groups; the array is cut to the real count before returning.
        int argumentCount = 1;
        for (int i = sIndex; i <= eIndex; i++) {
            if (str[i] == VERTICAL_BAR) {
                argumentCount++;
            }
        }
        // sub argument의 개수를 저장한다. ex) 1 3 1 4 1 2
        int[] queryArgumentCount = new int[argumentCount];
        int startIdx = sIndex;
        boolean isCalQuot = false;
        // queryArgumentCount array와 sPartIndex, ePartIndex array의 index감소에 사용.
        int partArgumentCount = 0;
        int queryArgumentCountIndex = 0;
        int nextArgument = 1;
        // Each item between separators is stored untrimmed, in order, from slot 0, and the
        // returned array holds how many ';' items each '|' group has. Example:
        // "HASALL|'a';'b'|10;20" stores HASALL, 'a', 'b', 10, 20 and returns 1, 2, 2, so group g
        // starts at the sum of the counts before it.
        for (int i = sIndex; i <= eIndex; i++) {
            switch (str[i]) {
                case SINGLE_QUOTATION:
                    isCalQuot = !isCalQuot;
                    break;
                // ';' ends an item inside the current group without closing the group; a quoted
                // semicolon is text.
                case SEMICOLON:
                    if (isCalQuot) {
                        break;
                    }
                    if (partArgumentCount >= sPartIndex.length) {
                        ensureCapacity();
                    }
                    sPartIndex[partArgumentCount] = startIdx;
                    // The item excludes its separator. An empty item, as between two adjacent
                    // separators, gets an end one below its start and reads as an empty string in
                    // the callers' copy loops.
                    ePartIndex[partArgumentCount] = i - 1;
                    partArgumentCount++;
                    nextArgument++;
                    startIdx = i + 1;
                    break;
                // '|' ends both the current item and its group, records the group's item count,
                // and starts the next group at one item.
                case VERTICAL_BAR:
                    if (isCalQuot) {
                        break;
                    }
                    if (partArgumentCount >= sPartIndex.length) {
                        ensureCapacity();
                    }
                    sPartIndex[partArgumentCount] = startIdx;
                    ePartIndex[partArgumentCount] = i - 1;
                    queryArgumentCount[queryArgumentCountIndex] = nextArgument;
                    partArgumentCount++;
                    queryArgumentCountIndex++;
                    nextArgument = 1;	// init
                    startIdx = i + 1;
                    break;
                default:
            }
            // The last character closes the final item and group. If that character is itself a
            // separator, the final item is empty, so "a|" returns two groups, the second holding
            // one empty item.
            if (i == eIndex) {
                if (partArgumentCount >= sPartIndex.length) {
                    ensureCapacity();
                }
                sPartIndex[partArgumentCount] = startIdx;
                ePartIndex[partArgumentCount] = i;
                queryArgumentCount[queryArgumentCountIndex] = nextArgument;
            }
        }
        // Cuts away the slots reserved for bars that were inside quotes.
        if (queryArgumentCount.length == queryArgumentCountIndex+1) {
            return queryArgumentCount;
        } else {
            int[] new_queryArgumentCount = new int[queryArgumentCountIndex+1];
            System.arraycopy(queryArgumentCount, 0, new_queryArgumentCount, 0, new_queryArgumentCount.length);
            return new_queryArgumentCount;
        }
    }

    /**
     * @from 부분을 파싱하여 Query 객체를 생성한다.
     */
    private void parseFrom() throws IRException {
        // Reads COLLECTION or COLLECTION(start tag|end
        // tag|start|end|search|thesaurus|ranking|category). Anything else, such as a second
        // bracket or text after ')', fails the count check below.
        int sIdx = getReservedWordIndex(FROM);
        if (!isExistValue(sIdx)) {
            return;
        }
        String collction = "";
        String startTag = "";
        String endTag = "";
        int sResult = -1;
        int eResult = -1;
        int sOption = 0;
        int tOption = 0;
        int rOption = 0;
        int cOption = 0;
        int argumentCount = parseCommaToBracket(startIndex[sIdx], endIndex[sIdx]);
        // Only 1 (collection alone) or 2 (collection and bracket) pieces are accepted; -1 from a
        // repeated bracket also lands here.
        if (argumentCount != 1 && argumentCount != 2) {
            throw new IRException((byte)2, "Protocol Error : Incorrect format in @from. "
                    + "regular format is \"Collection ID('Highlight start tag'|'Highlight end tag'|Result start number|Result end number|search option)\"");
        }
        // Piece 0 must be read before parseRoundBracket runs, because that call overwrites the
        // part arrays from slot 0.
        for (int j = sPartIndex[0]; j <= ePartIndex[0]; j++) {
            collction += str[j];
        }
        // decoding
        collction = decode(collction);
        // The ID is checked after decoding. charTrim already removed outer blanks, so any blank
        // found here sits inside the ID.
        if (collction.equals("")) {
            throw new IRException((byte)2 ,"Protocol Error: Collection ID is not defined in @from.");
        }
        if (collction.indexOf(BLANK) != -1) {
            throw new IRException((byte)2 ,"Protocol Error: Collection ID cannot contains empty chractor(space) in @from.");
        }
        if (argumentCount == 2) {
            // The bracket contents must split into exactly eight '|' groups. Each group is then
            // read at an offset equal to the sum of the item counts of the groups before it; with
            // one item per group, the tags are in slots 0 and 1, the result numbers in 2 and 3,
            // and the search options start at slot 4.
            int[] subArgumentCount = parseRoundBracket(sPartIndex[1], ePartIndex[1]);
            if (subArgumentCount.length != 8) {
                throw new IRException((byte) 2, "Protocol Error: Incorrect number of arguments in @from. "
                        + "Number of arguments is 8 ('Highlight start tag'|'Highlight end tag'|Result start number|Result end number|SearchOption|ThesaurusOption|RankingOption|CategoryRankingOption)");
            }
            int idx = 0;
            // The tags and the two result numbers must each be a single item; a ';' inside one of
            // these groups throws.
            if (subArgumentCount[0] != 1) {
                throw new IRException((byte) 2, "Protocol Error: Highlight start tag cannot be multiple in @from.");
            }
            for (int j = sPartIndex[idx]; j <= ePartIndex[idx]; j++) {
                startTag += str[j];
            }
            startTag = decode(startTag);
            startTag = startTag.trim();
            // A non-empty tag must be wrapped in single quotes, which are then removed; an empty
            // group leaves the tag empty. Example: '<b>' in quotes becomes <b>.
            if (!startTag.equals("")) {
                if (startTag.charAt(0) != SINGLE_QUOTATION || startTag.charAt(startTag.length() - 1) != SINGLE_QUOTATION) {
                    throw new IRException((byte) 2, "Protocol Error: Highlight start tag must be placed between single quotation mark(').");
                }
                startTag = startTag.substring(1, startTag.length() - 1);
            }
            if (subArgumentCount[1] != 1) {
                throw new IRException((byte) 2, "Protocol Error: Highlight end tag cannot be multiple in @from.");
            }
            // idx advances past the items of the preceding group, which here is always exactly one
            // slot because of the checks above.
            idx = idx + subArgumentCount[0];
            for (int j = sPartIndex[idx]; j <= ePartIndex[idx]; j++) {
                endTag += str[j];
            }
            endTag = decode(endTag);
            endTag = endTag.trim();
            if (!endTag.equals("")) {
                if (endTag.charAt(0) != SINGLE_QUOTATION || endTag.charAt(endTag.length() - 1) != SINGLE_QUOTATION) {
                    throw new IRException((byte) 2, "Protocol Error: Highlight end tag must be placed between single quotation mark(').");
                }
                endTag = endTag.substring(1, endTag.length() - 1);
            }
            if (subArgumentCount[2] != 1) {
                throw new IRException((byte) 2, "Protocol Error: Result start number cannot be multiple in @from.");
            }
            idx = idx + subArgumentCount[1];
            String sResultStr = "";
            for (int j = sPartIndex[idx]; j <= ePartIndex[idx]; j++) {
                sResultStr += str[j];
            }
            sResultStr = sResultStr.trim();
            // A blank result number leaves -1, which later means not given. Negative numbers are
            // rejected, so -1 can only come from a blank group.
            if (!sResultStr.equals("")) {
                try {
                    sResult = Integer.parseInt(sResultStr);
                } catch (NumberFormatException e) {
                    throw new IRException((byte) 2, "Protocol Error : Result start number must be a number in @from.");
                }
                if (sResult < 0) {
                    throw new IRException((byte) 2, "Protocol Error : Result start number must be greater than or equal 0 in @from.");
                }
            }
            if (subArgumentCount[3] != 1) {
                throw new IRException((byte) 2, "Protocol Error : Result end number cannot be multiple in @from.");
            }
            idx = idx + subArgumentCount[2];
            String eResultStr = "";
            for (int j = sPartIndex[idx]; j <= ePartIndex[idx]; j++) {
                eResultStr += str[j];
            }
            eResultStr = eResultStr.trim();
            if (!eResultStr.equals("")) {
                try {
                    eResult = Integer.parseInt(eResultStr);
                } catch (NumberFormatException e) {
                    throw new IRException((byte) 2, "Protocol Error : Result end number must be a number in @from.");
                }
                if (eResult < 0) {
                    throw new IRException((byte) 2, "Protocol Error : Result end number must be greater than or equal 0 in @from.");
                }
            }
            // SEARCH OPTION
            String[] queryForm = new String[subArgumentCount[4]];
            // The search options are the ';' items of group 4. Blank items are skipped, and each
            // kept item is either a name or a plain number.
            idx = idx + subArgumentCount[3];
            int count = 0;
            for (int j = idx; j < idx + subArgumentCount[4]; j++) {
                String temp = "";
                for (int k = sPartIndex[j]; k <= ePartIndex[j]; k++) {
                    temp += str[k];
                }
                temp = temp.trim();
                if (!temp.equals("")) {
                    queryForm[count++] = temp;
                }
            }
            // Names and numbers are OR'd into one bit set. Example: CACHE;PERCENT gives 0x1 | 0x4
            // = 5, and CACHE;16 gives 17. A number is OR'd in as written; text that is neither a
            // listed name nor an integer throws.
            if (count > 0) {
                for (int j = 0; j < count; j++) {
                    if (queryForm[j].equalsIgnoreCase("CACHE")) {
                        sOption = sOption | 0x1;
                    } else if (queryForm[j].equalsIgnoreCase("STOPWORD")) {
                        sOption = sOption | 0x2;
                    } else if (queryForm[j].equalsIgnoreCase("PERCENT")) {
                        sOption = sOption | 0x4;
                    } else if (queryForm[j].equalsIgnoreCase("BANNED")) {
                        sOption = sOption | 0x8;
                    } else {
                        try {
                            sOption = sOption | Integer.parseInt(queryForm[j]);
                        } catch (Exception e) {
                            throw new IRException((byte)2, 
                                    "Protocol Error : Unknown search option " + queryForm[j]
                                    + " in " + FROM + ". (search option : 'CACHE', 'STOPWORD', 'PERCENT', 'BANNED', or number");
                        }
                    }
                }
            }
            // THESAURUS OPTION
            String[] mode = new String[subArgumentCount[5]];
            idx = idx + subArgumentCount[4];
            count = 0;
            for (int j = idx; j < idx + subArgumentCount[5]; j++) {
                String temp = "";
                for (int k = sPartIndex[j]; k <= ePartIndex[j]; k++) {
                    temp += str[k];
                }
                temp = temp.trim();
                if (!temp.equals("")) {
                    mode[count++] = temp;
                }
            }
            // Same scheme for the thesaurus group. Example: EQUIV_SYNONYM;QUASI_SYNONYM gives 0x1
            // | 0x2 = 3, and HYPONYM adds 0x8.
            if (count > 0) {
                for (int j = 0; j < count; j++) {
                    if (mode[j].equalsIgnoreCase("EQUIV_SYNONYM")) {
                        tOption = tOption | 0x1;
                    } else if (mode[j].equalsIgnoreCase("QUASI_SYNONYM")) {
                        tOption = tOption | 0x2;
                    } else if (mode[j].equalsIgnoreCase("SUPERORDINATE")) {
                        tOption = tOption | 0x4;
                    } else if (mode[j].equalsIgnoreCase("HYPONYM")) {
                        tOption = tOption | 0x8;
                    } else {
                        try {
                            tOption = tOption | Integer.parseInt(mode[j]);
                        } catch (Exception e) {
                            throw new IRException((byte)2, 
                                    "Protocol Error : Unknown thesaurus option " + mode[j]
                                    + " in " + FROM + ". (thesaurus option : 'EQUIV_SYONYM', 'QUASI_SYNONYM', 'SUPERORDINATE', 'HYPONYM', or number");
                        }
                    }
                }
            }
            // RANKING OPTION
            String[] ranking = new String[subArgumentCount[6]];
            idx = idx + subArgumentCount[5];
            count = 0;
            for (int j = idx; j < idx + subArgumentCount[6]; j++) {
                String temp = "";
                for (int k = sPartIndex[j]; k <= ePartIndex[j]; k++) {
                    temp += str[k];
                }
                temp = temp.trim();
                if (!temp.equals("")) {
                    ranking[count++] = temp;
                }
            }
            // Ranking names map to 0x1, 0x2 and 0x4, OR'd together. Example:
            // CATEGORY_RANKING;RANKING_MODEL gives 5.
            if (count > 0) {
                for (int j = 0; j < count; j++) {
                    if (ranking[j].equalsIgnoreCase("CATEGORY_RANKING")) {
                        rOption = rOption | 0x1;
                    } else if (ranking[j].equalsIgnoreCase("DOCUMENT_RANKING")) {
                        rOption = rOption | 0x2;
                    } else if (ranking[j].equalsIgnoreCase("RANKING_MODEL")) {
                        rOption = rOption | 0x4;
                    } else {
                        try {
                            rOption = rOption | Integer.parseInt(ranking[j]);
                        } catch (Exception e) {
                            throw new IRException((byte)2, 
                                    "Protocol Error : Unknown ranking option " + ranking[j]
                                    + " in " + FROM + ". (ranking option : 'CATEGORY_RANKING', 'DOCUMENT_RANKING', 'RANKING_MODEL' , or number");
                        }
                    }
                }
            }
            // CATEGORY RANKING OPTION
            String[] category = new String[subArgumentCount[7]];
            idx = idx + subArgumentCount[6];
            count = 0;
            for (int j = idx; j < idx + subArgumentCount[7]; j++) {
                String temp = "";
                for (int k = sPartIndex[j]; k <= ePartIndex[j]; k++) {
                    temp += str[k];
                }
                temp = temp.trim();
                if (!temp.equals("")) {
                    category[count++] = temp;
                }
            }
            // Category ranking names map to 0x1, 0x2, 0x4 and 0x8. Example: MULTI_TERM_KOREAN
            // alone gives 2, and adding QUASI_SYNONYM gives 10.
            if (count > 0) {
                for (int j = 0; j < count; j++) {
                    if (category[j].equalsIgnoreCase("MULTI_TERM_WHITESPACE")) {
                        cOption = cOption | 0x1;
                    } else if (category[j].equalsIgnoreCase("MULTI_TERM_KOREAN")) {
                        cOption = cOption | 0x2;
                    } else if (category[j].equalsIgnoreCase("EQUIV_SYNONYM")) {
                        cOption = cOption | 0x4;
                    } else if (category[j].equalsIgnoreCase("QUASI_SYNONYM")) {
                        cOption = cOption | 0x8;
                    } else {
                        try {
                            cOption = cOption | Integer.parseInt(category[j]);
                        } catch (Exception e) {
                            throw new IRException((byte)2, 
                                    "Protocol Error : Unknown category ranking option " + category[j]
                                    + " in " + FROM + ". (category ranking option : 'MULTI_TERM_WHITESPACE', 'MULTI_TERM_KOREAN', 'EQUIV_SYNONYM' , 'QUASI_SYNONYM' , or number");
                        }
                    }
                }
            }
        }
        // The tag-less constructor is used only when both tags are empty. A single tag still
        // selects the two-tag constructor, with the other passed as an empty string.
        if (startTag.equals("") && endTag.equals("")) {
            query = new Query();
        } else {
            query = new Query(startTag, endTag);
        }
        // Without a bracket the Query gets only the collection, since the options stay 0 and the
        // result numbers stay -1, and none of those make a setter call.
        query.setFrom(collction);
        // The result window is set only when both numbers were given; a lone start or end number
        // is dropped.
        if (sResult != -1 && eResult != -1) {
            query.setResult(sResult, eResult);
        }
        if (sOption != 0) {
            query.setSearchOption(sOption);
        }
        if (tOption != 0) {
            query.setThesaurusOption(tOption);
        }
        if (rOption != 0) {
            query.setRankingOption(rOption);
        }
        if (cOption != 0) {
            query.setCategoryRankingOption(cOption);
        }
    }

    /**
     * @profile 부분을 파싱한다.
     */
    private void parseProfile() throws IRException {
        // Accepts ID or ID with a bracket after it; only piece 0 is read, as the profile ID.
        int idx = getReservedWordIndex(PROFILE);
        if (!isExistValue(idx)) {
            return;
        }
        String pf = "";
        int commaArgumentCount = parseCommaToBracket(startIndex[idx], endIndex[idx]);
        if (commaArgumentCount != 1 && commaArgumentCount != 2) {
            throw new IRException((byte)2, "Protocol Error : Incorrect format in @profile. "
                    + "regular format is \"profile ID or 'null' (search option)\"");
        }
        for (int j = sPartIndex[0]; j <= ePartIndex[0]; j++) {
            pf += str[j];
        }
        // decoding
        pf = decode(pf);
        if (pf.equals("")) {
            throw new IRException((byte)2 ,"Protocol Error: Profile ID is not defined in @profile.");
        }
        if (pf.indexOf(BLANK) != -1) {
            throw new IRException((byte)2 ,"Protocol Error: Profile ID cannot contains empty chractor(space) in @profile.");
        }
        // 'NULL' in any case becomes an empty string, and setProfile is still called with it.
        if (pf.equalsIgnoreCase("NULL")) {
            pf = "";
        }
        query.setProfile(pf);
    }

    /**
     * @keyword 부분을 파싱한다.
     */
    private void parseSearchKeyword() throws IRException {
        // Takes the whole section range as one value, not a split piece; decoding happens before
        // the trim and before the quotes are removed.
        int idx = getReservedWordIndex(SEARCHKEYWORD);
        if (!isExistValue(idx)) {
            return;
        }
        String searchKeyword = "";

        for (int j = startIndex[idx]; j <= endIndex[idx]; j++) {
            searchKeyword += str[j];
        }
        // decoding
        searchKeyword = decode(searchKeyword);
        searchKeyword = searchKeyword.trim();
        // At least two characters are needed because the first and last are removed as the
        // surrounding quotes; only the length is checked. An empty pair '' leaves an empty
        // keyword, which makes no setter call.
        if (searchKeyword.length() < 2) {
            throw new IRException((byte)2, "Protocol Error: Keyword must be placed between single "
                    + "quotation marks(') in " + SEARCHKEYWORD + ".");
        }
        searchKeyword = searchKeyword.substring(1, searchKeyword.length()-1);
        if (!searchKeyword.equals("")) {
            query.setSearchKeyword(searchKeyword);
        }
    }

    /**
     * @select 부분을 파싱한다.
     */
    private void parseSelect() throws IRException {
        // Reads a comma list of FIELD or FIELD(option;option|summary size) items into SelectSet
        // objects, in message order.
        int idx = getReservedWordIndex(SELECT);
        if (!isExistValue(idx)) {
            return;
        }
        // , 개수를 기준으로 SELECT 객체 수를 판명.
        int argumentCount = 1;
        for (int i = startIndex[idx]; i <= endIndex[idx]; i++) {
            if (str[i] == COMMA) {
                argumentCount++;
            }
        }
        // Commas inside quotes are counted too, so this size is an upper bound; the array is cut
        // to the real item count at the end.
        SelectSet[] selectSet = new SelectSet[argumentCount];
        argumentCount = 0;
        String field = "";
        byte option = 0x0;
        int summarySize = -1;
        int startIdx = startIndex[idx];
        boolean isCalQuot = false;
        boolean isCal = false;
        // Splits at commas outside quotes. Each item goes to parseCommaToBracket without its
        // comma, and the last item runs to the end of the range.
        for (int i = startIndex[idx]; i <= endIndex[idx]; i++) {
            switch (str[i]) {
                case SINGLE_QUOTATION:
                    isCalQuot = !isCalQuot;
                    break;
                case COMMA:
                    if (isCalQuot) {
                        break;
                    }
                    isCal = true;
                    break;
                default:
            }
            if (isCal || i == endIndex[idx]) {
                int subArgumentCount = -1;
                if (i == endIndex[idx]) {
                    subArgumentCount = parseCommaToBracket(startIdx, i);
                } else {
                    subArgumentCount = parseCommaToBracket(startIdx, i - 1);
                }
                // An item is either the bare field (1 piece) or the field and one bracket (2
                // pieces); anything else, including -1 for repeated brackets, throws.
                if (subArgumentCount != 1 && subArgumentCount != 2) {
                    throw new IRException((byte)2, "Protocol Error : Incorrect @select format. "
                            + "Schema ID(option;option|summary size)");
                }
                // Piece 0 is read now because parseRoundBracket below reuses the part arrays.
                // field accumulates across loop passes, which is why it is reset to empty after
                // each item.
                for (int j = sPartIndex[0]; j <= ePartIndex[0]; j++) {
                    field += str[j];
                }
                // decoding
                field = decode(field);
                if (field.equals("")) {
                    throw new IRException((byte)2 ,"Protocol Error : Schema ID is not defined in @select.");
                }
                if (field.indexOf(BLANK) != -1) {
                    throw new IRException((byte)2 ,"Protocol Error : Schema ID cannot contains empty character(space) in @select.");
                }
                if (subArgumentCount == 2) {
                    // The bracket must hold exactly two groups: the options first, then the
                    // summary size.
                    int[] subSubArgumentCount = parseRoundBracket(sPartIndex[1], ePartIndex[1]);
                    if (subSubArgumentCount.length != 2) {
                        throw new IRException((byte) 2, "Protocol Error : Incorrect number of arguments in @select. "
                                + "Number of arguments is 2, (option;option;summary size)");
                    }
                    int idx2 = 0;
                    String[] operation = new String[subSubArgumentCount[idx2]];
                    idx2 = 0;
                    int count = 0;
                    // The option group comes first, so its items occupy part slots 0 to its count
                    // minus 1.
                    for (int j = idx2; j < subSubArgumentCount[idx2]; j++) {
                        String temp = "";
                        for (int k = sPartIndex[j]; k <= ePartIndex[j]; k++) {
                            temp += str[k];
                        }
                        temp = temp.trim();
                        if (!temp.equals("")) {
                            operation[count++] = temp;
                        }
                    }
                    // Each option ORs in its code, and all five codes share bit 0x10. Example:
                    // SUMMARIZE;HIGHLIGHT gives 0x11 | 0x12 = 0x13, while NONE adds only 0x10.
                    if (count > 0) {
                        for (int j = 0; j < count; j++) {
                            if (operation[j].equalsIgnoreCase("SUMMARIZE")) {
                                option |= 0x11;
                            } else if (operation[j].equalsIgnoreCase("HIGHLIGHT")) {
                                option |= 0x12;
                            } else if (operation[j].equalsIgnoreCase("SYNONYM_HIGHLIGHT")) {
                                option |= 0x14;
                            } else if (operation[j].equalsIgnoreCase("DISTANCE")) {
                                option |= 0x18;
                            } else if (operation[j].equalsIgnoreCase("NONE")) {
                                option |= 0x10;
                            } else {
                                try {
                                    // A number must equal one of the five codes exactly. Any other
                                    // number, or text that does not parse as a byte, raises the
                                    // same protocol error, because the catch also receives the
                                    // error thrown inside the try.
                                    byte biOption = Byte.parseByte(operation[j]);
                                    if (biOption == 0x11 || biOption == 0x12
                                            || biOption == 0x14 || biOption == 0x18 || biOption == 0x10) {
                                        option |= biOption;
                                    } else {
                                        throw new IRException((byte) 2, "Protocol Error : "
                                                + operation[j] + " is unknown option in "
                                                + SELECT + ". (SUMMARIZE, HIGHLIGHT, SYNONYM_HIGHLIGHT, DISTANCE, NONE)");
                                    }
                                } catch (Exception e) {
                                    throw new IRException((byte) 2, "Protocol Error : "
                                            + operation[j] + " is unknown option in "
                                            + SELECT + ". (SUMMARIZE, HIGHLIGHT, SYNONYM_HIGHLIGHT, DISTANCE, NONE)");
                                }
                            }
                        }
                    }
                    // The size group must hold one item; a blank one leaves summarySize at -1,
                    // which selects the two-argument constructor below.
                    if (subSubArgumentCount[1] != 1) {
                        throw new IRException((byte) 2, "Protocol Error: Summary size cannot be multiple in @select.");
                    }
                    String sSize = "";
                    idx2 = idx2 + subSubArgumentCount[0];
                    for (int j = sPartIndex[idx2]; j <= ePartIndex[idx2]; j++) {
                        sSize += str[j];
                    }
                    sSize = sSize.trim();
                    if (!sSize.equals("")) {
                        try {
                            summarySize = Integer.parseInt(sSize);
                        } catch (NumberFormatException e) {
                            throw new IRException((byte) 2, "Protocol Error: Summary size must be a number in @select.");
                        }
                        if (summarySize < 0) {
                            throw new IRException((byte) 2, "Protocol Error: Summary size must be greater than or equal 0 in @select.");
                        }
                    }
                }
                if (option == -1) {
                    selectSet[argumentCount] = new SelectSet(field);
                } else if (summarySize == -1) {
                    // Reached with option 0 by an item written without brackets, and by any item
                    // whose size group was left blank.
                    selectSet[argumentCount] = new SelectSet(field, option);
                } else {
                    selectSet[argumentCount] = new SelectSet(field, option, summarySize);
                }
                // Per-item values are reset here because they are declared outside the loop and
                // would otherwise leak into the next item.
                field = "";
                option = 0x0;
                summarySize = -1;
                startIdx = i + 1;
                argumentCount++;
                isCal = false;
            }
        }
        // Stores the array as is when every counted comma separated a real item, otherwise a copy
        // cut to the items actually built.
        if (selectSet.length == argumentCount) {
            query.setSelect(selectSet);
        } else {
            SelectSet[] new_SelectSet = new SelectSet[argumentCount];
            System.arraycopy(selectSet, 0, new_SelectSet, 0, new_SelectSet.length);
            query.setSelect(new_SelectSet);
        }
    }

    /**
     * @where 부분을 파싱한다.
     */
    private void parseWhere() throws IRException {
        // Reads a blank-separated sequence of tokens: '{' and '}', the words and, or, not and
        // weightand, and terms INDEX(op;op|'kw';'kw'|w;w). Each token becomes one WhereSet, kept
        // in message order.
        int idx = getReservedWordIndex(WHERE);
        if (!isExistValue(idx)) {
            return;
        }
        // [SPACE] 와 {와 } 개수를 기준으로 WHERE 객체 수를 판명.
        int argumentCount = 1;
        for (int i = startIndex[idx]; i <= endIndex[idx]; i++) {
            if (str[i] == BLANK || str[i] == LEFT_BRACKET || str[i] == RIGHT_BRACKET) {
                argumentCount++;
            }
        }
        // An upper bound: every blank, '{' and '}' is counted, even when quoted or repeated; the
        // array is cut to the real number at the end.
        WhereSet[] whereSet = new WhereSet[argumentCount];
        argumentCount = 0;
        String index      = "";
        byte operation = -1;
        String[] queryStr  = null;
        int[] weight   = null;

        // startIdx marks where the current token began. l_bracket_use and r_bracket_use record
        // whether the token has opened a bracket, so blanks inside a term's bracket do not split
        // it.
        int startIdx = startIndex[idx];
        int l_bracket_use = 0;
        int r_bracket_use = 0;
        boolean isCalQuot = false;
        int wordArgumentCount = 0;
        boolean isCal = false;
        boolean closeBrace = false;
        for (int i = startIndex[idx]; i <= endIndex[idx]; i++) {
            switch (str[i]) {
                case BLANK:
                    // A blank ends a token only outside quotes and outside an open bracket pair,
                    // so "T(HASALL; EQUIV_SYNONYM|'a b'|1)" stays one token.
                    if (isCalQuot || l_bracket_use != r_bracket_use) {
                        break;
                    }
                    isCal = true;
                    break;
                case SINGLE_QUOTATION:
                    isCalQuot = !isCalQuot;
                    break;
                case LEFT_ROUNDBRACKET:
                    if (isCalQuot) {
                        break;
                    }
                    l_bracket_use++;
                    break;
                case RIGHT_ROUNDBRACKET:
                    if (isCalQuot) {
                        break;
                    }
                    r_bracket_use++;
                    break;
                // '{' outside quotes becomes an opening-brace WhereSet with operation 9 at once,
                // and the next token starts right after it.
                case LEFT_BRACKET:
                    if (isCalQuot) {
                        break;
                    }
                    operation = (byte) 9;
                    whereSet[wordArgumentCount] = new WhereSet(operation);
                    // 조건 초기화.
                    operation = -1;
                    startIdx = i + 1;
                    l_bracket_use = 0;
                    r_bracket_use = 0;
                    wordArgumentCount++;
                    break;
                case RIGHT_BRACKET:
                    if (isCalQuot) {
                        break;
                    }
                    // A token written right before the brace is stored first, and the brace
                    // after it at the end of this pass.
                    if (new String(str, startIdx, i - startIdx).trim().length() > 0) {
                        isCal = true;
                        closeBrace = true;
                        break;
                    }
                    // A '}' with no pending text becomes a closing-brace WhereSet with operation
                    // 10 at once.
                    operation = (byte) 10;
                    whereSet[wordArgumentCount] = new WhereSet(operation);

                    // 조건 초기화.
                    operation = -1;
                    startIdx = i + 1;
                    l_bracket_use = 0;
                    r_bracket_use = 0;

                    wordArgumentCount++;
                    break;
                default:
            }

            if ((isCal == true) || (i == endIndex[idx])) {
                String temp = "";
                int end = -1;
                // When a '}' closes a pending token, the brace is not part of that token, so the
                // token ends one character early even at the last position of the range.
                if (i == endIndex[idx] && !closeBrace) {
                    end = i;
                } else {
                    end = i - 1;
                }
                for (int j = startIdx; j <= end; j++) {
                    temp += str[j];
                }
                temp = temp.trim();
                if (temp.equals("")) {	// 추출된 값이 없는 경우이다. ex) && (abc)
                    startIdx = i + 1;
                    isCal = false;
                    continue;	// 다음 루프로...
                }
                // Any round bracket makes the token a term; without one it must be a single
                // operation word.
                if (l_bracket_use != 0 || r_bracket_use != 0) {
                    int subArgumentCount = parseCommaToBracket(startIdx, end);
                    // A term must split into the index ID and its bracket; a bare name, or extra
                    // text after ')', fails here.
                    if (subArgumentCount != 2) {
                        throw new IRException((byte) 2, "Protocol Error: Incorrect format in @where. "
                                + "SingleOperation/Index ID(search option|keyword;keyword|weight;weight)");
                    }
                    for (int j = sPartIndex[0]; j <= ePartIndex[0]; j++) {
                        index += str[j];
                    }
                    // decoding
                    index = decode(index);
                    if (index.equals("")) {
                        throw new IRException((byte)2 ,"Protocol Error: Index ID is not defined in @where.");
                    }
                    if (index.indexOf(BLANK) != -1) {
                        throw new IRException((byte)2 ,"Protocol Error: Index ID cannot contain empty chractor(space) in @where.");
                    }
                    // Exactly three groups are needed: operations, keywords and weights, with as
                    // many weight items as keyword items.
                    int[] subSubArgumentCount = parseRoundBracket(sPartIndex[1], ePartIndex[1]);
                    if (subSubArgumentCount.length != 3) {
                        throw new IRException((byte) 2, "Protocol Error: Incorrect number of arguments in @where. "
                                + "Number of arguments must be 3 (search option|keyword;keyword|weight;weight)");
                    }
                    if (subSubArgumentCount[1] != subSubArgumentCount[2]) {
                        throw new IRException((byte)2 ,"Protocol Error: Number of arguments and " + ""
                                + " Number of operations must be equal in @where.");
                    }
                    int idx2 = 0;
                    // SEARCH OPTION
                    operation = 0;
                    for (int j = idx2; j < idx2 + subSubArgumentCount[idx2]; j++) {
                        String subOpt = new String(str, sPartIndex[j],
                                ePartIndex[j] - sPartIndex[j] + 1);
                        subOpt = subOpt.trim();
                        if ("".equals(subOpt)) {
                            throw new IRException((byte)2 ,"Protocol Error: Operation is not defined in @where.");
                        } else if (subOpt.equalsIgnoreCase("HASALL")) {
                            operation |= 0x01;
                        } else if (subOpt.equalsIgnoreCase("HASANY")) {
                            operation |= 0x02;
                        } else if (subOpt.equalsIgnoreCase("SEMIHASANY")) {
                            operation |= 0x04;
                        } else if (subOpt.equalsIgnoreCase("EQUIV_SYNONYM")) {
                            operation |= 0x10;
                        } else if (subOpt.equalsIgnoreCase("QUASI_SYNONYM")) {
                            operation |= 0x20;
                        } else if (subOpt.equalsIgnoreCase("HASANYONE")) {
                            operation |= 0x03;
                        } else if (subOpt.equalsIgnoreCase("HASALLONE")) {
                            operation |= 0x0b;
                        } else {
                            try {
                                // A number is accepted only when it equals one of the seven codes;
                                // the catch turns bad numbers and non-numbers into the same error
                                // message.
                                byte b = Byte.parseByte(subOpt);
                                if (b == 0x01 || b == 0x02 || b == 0x04 || b == 0x10 || b == 0x20 || b == 0x03 || b == 0x0b) {
                                    operation |= b;
                                } else {
                                    throw new IRException((byte) 2, "Protocol Error: "
                                            + subOpt + " is unknown operation in " + WHERE
                                            + ". (HASALL, HASANY, SEMIHASANY, EQUIV_SYNONYM, QUASI_SYNONYM, HASANYONE, HASALLONE)");
                                }
                            } catch (Exception e) {
                                throw new IRException((byte) 2, "Protocol Error: "
                                        + subOpt + " is unknown operation in " + WHERE
                                        + ". (HASALL, HASANY, SEMIHASANY, EQUIV_SYNONYM, QUASI_SYNONYM, HASANYONE, HASALLONE)");
                            }
                        }
                    }
                    // QUERY STRING
                    int count = 0;
                    // Keyword items follow the operation items in the part arrays, so idx2 moves
                    // past the operation group first.
                    String[] queryForm = new String[subSubArgumentCount[1]];
                    idx2 = idx2 + subSubArgumentCount[idx2];
                    for (int j = idx2; j < idx2 + subSubArgumentCount[1]; j++) {
                        String subTemp = "";
                        for (int k = sPartIndex[j]; k <= ePartIndex[j]; k++) {
                            subTemp += str[k];
                        }
                        // decode
                        subTemp = decode(subTemp);
                        subTemp = subTemp.trim();
                        // Blank keyword items are skipped. The others must start and end with a
                        // quote after decoding, and the quotes are removed. Example: 'red';'blue'
                        // yields red and blue.
                        if (!subTemp.equals("")) {
                            if (subTemp.charAt(0) != SINGLE_QUOTATION || subTemp.charAt(subTemp.length()-1) != SINGLE_QUOTATION) {
                                throw new IRException((byte) 2, "Protocol Error: Keyword must be "
                                        + "placed between single quotation markes(') in @where.");
                            }
                            subTemp = subTemp.substring(1, subTemp.length()-1);
                            queryForm[count++] = subTemp;
                        }
                    }
                    // Cut to the keywords actually kept.
                    String[] new_queryForm = new String[count];
                    System.arraycopy(queryForm, 0, new_queryForm, 0, new_queryForm.length);
                    queryForm = new_queryForm;
                    queryStr = queryForm;

                    // WEIGHT
                    int[] queryWeight = new int[subSubArgumentCount[2]];
                    idx2 = idx2 + subSubArgumentCount[1];
                    count = 0;
                    // One weight per keyword slot: blank items become -1 instead of being dropped,
                    // so weight positions keep matching the keyword group, while a non-number
                    // throws. Keyword items, by contrast, are dropped when blank.
                    for (int j = idx2; j < idx2 + subSubArgumentCount[1]; j++) {
                        String subTemp = "";
                        for (int k = sPartIndex[j]; k <= ePartIndex[j]; k++) {
                            subTemp += str[k];
                        }
                        subTemp = subTemp.trim();
                        if (subTemp.equals("")) {
                            queryWeight[count++] = -1;
                        } else {
                            try {
                                queryWeight[count++] = Integer.parseInt(subTemp);
                            } catch (Exception e) {
                                throw new IRException((byte)2, "Protocol Error: "
                                        + "Weight must be a number in @where.");
                            }
                        }
                    }
                    int[] new_queryWeight = new int[count];
                    System.arraycopy(queryWeight, 0, new_queryWeight, 0, new_queryWeight.length);
                    queryWeight = new_queryWeight;
                    weight = queryWeight;

                    if (weight == null || (weight != null && weight.length == 0)) {
                        whereSet[wordArgumentCount] = new WhereSet(index, operation, queryStr);
                    } else {
                        whereSet[wordArgumentCount] = new WhereSet(index, operation, queryStr, weight);
                    }

                } else {

                    // Single operations map to fixed codes: and 5, or 6, not 7, weightand 8, all
                    // compared ignoring case. Given as a number, only 5, 6 and 7 are accepted.
                    if (temp.equalsIgnoreCase("and")) {
                        operation = (byte) 5;
                    } else if (temp.equalsIgnoreCase("or")) {
                        operation = (byte) 6;
                    } else if (temp.equalsIgnoreCase("not")) {
                        operation = (byte) 7;
                    } else if (temp.equalsIgnoreCase("weightand")) {
                        operation = (byte) 8;
                    } else {
                        try {
                            byte biOper = Byte.parseByte(temp);
                            if (biOper == 5 || biOper == 6 || biOper == 7) {
                                operation = biOper;
                            } else {
                                throw new IRException((byte) 2, "Protocol Error: "
                                        + temp + " is Unknown single operation in " + WHERE +
                                        ". ('{', '}', 'and', 'or', 'not', 'weightand')");
                            }
                        } catch (Exception e) {
                            throw new IRException((byte) 2, "Protocol Error: "
                                    + temp + " is Unknown single operation in " + WHERE +
                                    ". ('{', '}', 'and', 'or', 'not', 'weightand')");
                        }
                    }
                    whereSet[wordArgumentCount] = new WhereSet(operation);
                }
                // 조건 초기화.
                index      = "";
                operation = -1;
                queryStr   = null;
                weight = null;

                // The next token starts after the character that ended this one, and the bracket
                // counters are cleared so the next blank can split again.
                startIdx = i + 1;
                l_bracket_use = 0;
                r_bracket_use = 0;

                wordArgumentCount++;
                isCal = false;
            }
            if (closeBrace) {
                whereSet[wordArgumentCount] = new WhereSet((byte) 10);
                wordArgumentCount++;
                closeBrace = false;
            }
        }
        // Cut because the first count overestimates for quoted blanks and for separators next to
        // each other.
        if (whereSet.length == wordArgumentCount) {
            query.setWhere(whereSet);
        } else {
            WhereSet[] new_WhereSet = new WhereSet[wordArgumentCount];
            System.arraycopy(whereSet, 0, new_WhereSet, 0, new_WhereSet.length);
            query.setWhere(new_WhereSet);
        }
    }

    /**
     * @filterby 부분을 파싱한다.
     */
    private void parseFilterBy() throws IRException {
        // Reads comma-separated FIELD(op;op|'kw';'kw'|weight) items into FilterSet objects; unlike
        // @select, the bracket is required.
        int idx = getReservedWordIndex(FILTERBY);
        if (!isExistValue(idx)) {
            return;
        }
        // Filter 객체의 수를 판단한다.
        int argumentCount = 1;
        for (int i = startIndex[idx]; i<=endIndex[idx]; i++)
        {
            if (str[i] == COMMA) 				//',' 문자가 나오면 개수를 증가한다.
            {
                argumentCount++;
            }
        }

        // Commas inside quotes were counted too, so this is an upper bound that is cut at the end.
        FilterSet[] filterSet = new FilterSet[argumentCount];
        argumentCount = 0;
        String field       = "";
        byte operation = 0x00;
        String[] keyword   = null;
        int weight    = -1;
        int startIdx = startIndex[idx];
        boolean isCalQuot = false;
        boolean isCal = false;
        for (int i = startIndex[idx]; i<=endIndex[idx]; i++)
        {
            switch (str[i]) {
                case COMMA	:
                    if (isCalQuot) {
                        break;
                    }
                    isCal = true;
                    break;	// ',' 이 나오면 한개의 위크 질의가 끝나었음.
                case SINGLE_QUOTATION	:
                    isCalQuot = !isCalQuot;
                default:
            }
            if (isCal==true || i==endIndex[idx]) {
                int subArgumentCount = -1;
                if (i == endIndex[idx]) {
                    subArgumentCount = parseCommaToBracket(startIdx, i);
                } else {
                    subArgumentCount = parseCommaToBracket(startIdx, i - 1);
                }
                // A filter item must split into the field and its bracket; an item without a
                // bracket gives 1 and fails.
                if (subArgumentCount != 2) {
                    throw new IRException((byte)2, "Protocol Error: Incorrect format in @filterby."
                            + " Filter ID(opeartion|keyword;keyword|weight|");
                }
                for (int j = sPartIndex[0]; j <= ePartIndex[0]; j++) {
                    field += str[j];
                }
                // decoding
                field = decode(field);
                if (field.equals("")) {
                    throw new IRException((byte)2, "Protocol Error: Filter ID is not defined in @filterby.");
                }
                if (field.indexOf(BLANK) != -1) {
                    throw new IRException((byte)2, "Protocol Error: Filter ID cannot contains empty chractor(space) in @filterby.");
                }
                // Three groups are required: operations, keywords, and a single weight.
                int[] subSubArgumentCount = parseRoundBracket(sPartIndex[1], ePartIndex[1]);
                if (subSubArgumentCount.length != 3) {
                    throw new IRException((byte)2 ,"Protocol Error : Incorrect number of arguments in "
                            + "@filterby. Number of arguments is 3, (operation|keyword;keyword|weight)");
                }
                operation = 0;
                // Operation items fill part slots from 0. Blank items are skipped, but at least
                // one must remain.
                String[] queryForm = new String[subSubArgumentCount[0]];
                int idx2 = 0;
                int count = 0;
                for (int j = idx2; j < subSubArgumentCount[idx2]; j++) {
                    String temp = "";
                    for (int k = sPartIndex[j]; k <= ePartIndex[j]; k++) {
                        temp += str[k];
                    }
                    temp = temp.trim();
                    if (!temp.equals("")) {
                        queryForm[count++] = temp;
                    }
                }
                if (count <= 0) {
                    throw new IRException((byte)2, "Protocol Error: Operation is not defined in @filterby");
                }
                // Most names OR their code into the running value, but SECURE, SECURE_ECM,
                // SECURE_ECM_NOT and the three DISTANCE names assign theirs, discarding earlier
                // bits. Example: MATCH;CONDITION_ALL gives 1 | 0x20 = 33, CONDITION_ALL;SECURE
                // gives 10, and SECURE;CONDITION_ALL gives 42.
                for (int j = 0; j < count; j++) {
                    if (queryForm[j].equalsIgnoreCase("MATCH")) {
                        operation |= 0x01;
                    } else if (queryForm[j].equalsIgnoreCase("NOT")) {
                        operation |= 0x02;
                    } else if (queryForm[j].equalsIgnoreCase("RANGE")) {
                        operation  |= 0x03;
                    } else if (queryForm[j].equalsIgnoreCase("PARTIAL")) {
                        operation  |= 0x04;
                    } else if (queryForm[j].equalsIgnoreCase("PREFIX_MATCH")) {
                        operation  |= 0x05;
                    } else if (queryForm[j].equalsIgnoreCase("SUFFIX_MATCH")) {
                        operation  |= 0x06;
                    } else if (queryForm[j].equalsIgnoreCase("PARTIAL_NOT")) {
                        operation  |= 0x07;
                    } else if (queryForm[j].equalsIgnoreCase("PREFIX_NOT")) {
                        operation  |= 0x08;
                    } else if (queryForm[j].equalsIgnoreCase("SUFFIX_NOT")) {
                        operation  |= 0x09;
                    } else if (queryForm[j].equalsIgnoreCase("SECURE")) {
                        operation  = 10;
                    } else if (queryForm[j].equalsIgnoreCase("SECURE_ECM")) {
                        operation  = 14;
                    } else if (queryForm[j].equalsIgnoreCase("SECURE_ECM_NOT")) {
                        operation  = 15;
                    } else if (queryForm[j].equalsIgnoreCase("DISTANCE_NEAR")) {
                        operation = 11;
                    } else if (queryForm[j].equalsIgnoreCase("DISTANCE_FAR")) {
                        operation = 12;
                    } else if (queryForm[j].equalsIgnoreCase("DISTANCE_RANGE")) {
                        operation = 13;
                    } else if (queryForm[j].equalsIgnoreCase("CONDITION_ALL")) {
                        operation |= 0x20;
                    } else if (queryForm[j].equalsIgnoreCase("WEIGHT_ADJUST")) {
                        operation |= 0x10;
                    } else if (queryForm[j].equalsIgnoreCase("ADDWEIGHT")) {
                        operation |= 0x41;
                    } else if (queryForm[j].equalsIgnoreCase("MERGEWEIGHT")) {
                        operation |= 0x42;
                    } else {
                        try {
                            // A numeric operation must equal one of the listed codes and is then
                            // OR'd in; the catch reports bad numbers and non-numbers with one
                            // message.
                            byte op = Byte.parseByte(queryForm[j]);
                            if (op == 1 
                                    || op == 2 
                                    || op == 3 
                                    || op == 4 
                                    || op == 5 
                                    || op == 6
                                    || op == 7 
                                    || op == 8 
                                    || op == 9 
                                    || op == 10 
                                    || op == 14
                                    || op == 11
                                    || op == 12
                                    || op == 13
                                    || op == 32 
                                    || op == 16
                                    || op == 65
                                    || op == 66) {

                                operation |= op;
                            } else {
                                throw new IRException((byte) 2, "Protocol Error: " + queryForm[j] + " is unknown operation in " + FILTERBY
                                        + ". (MATCH, NOT, RANGE, PARTIAL, PREFIX_MATCH, SUFFIX_MATCH"
                                        + " PARTIAL_NOT, PREFIX_NOT, SUFFIX_NOT, SECURE, SECURE_ECM, SECURE_ECM_NOT, DISTANCE_NEAR, DISTANCE_FAR, DISTANCE_RANGE, CONDITION_ALL, WEIGHT_ADJUST, "
                                        + "ADDWEIGHT, MERGEWEIGHT)");
                            }
                        } catch (Exception e) {
                            throw new IRException((byte) 2, "Protocol Error: " + queryForm[j] + " is unknown operation in " + FILTERBY
                                    + ". (MATCH, NOT, RANGE, PARTIAL, PREFIX_MATCH, SUFFIX_MATCH"
                                    + " PARTIAL_NOT, PREFIX_NOT, SUFFIX_NOT, SECURE, SECURE_ECM, SECURE_ECM, SECURE_ECM_NOT, DISTANCE_NEAR, DISTANCE_FAR, DISTANCE_RANGE, CONDITION_ALL, WEIGHT_ADJUST, "
                                    + "ADDWEIGHT, MERGEWEIGHT)");
                        }
                    }
                }

                // KEYWORD
                String[] keywordForm = new String[subSubArgumentCount[1]];
                // Keyword items come after the operation items. Blank ones are dropped, and the
                // rest must be quoted after decoding; the quotes are removed.
                idx2 = idx2 + subSubArgumentCount[0];
                count = 0;
                for (int j = idx2; j < idx2 + subSubArgumentCount[1]; j++) {
                    String temp = "";
                    for (int k = sPartIndex[j]; k <= ePartIndex[j]; k++) {
                        temp += str[k];
                    }
                    temp = decode(temp);
                    temp = temp.trim();
                    if (!temp.equals("")) {
                        if (temp.charAt(0) != SINGLE_QUOTATION ||
                                temp.charAt(temp.length()-1) != SINGLE_QUOTATION) {
                            throw new IRException((byte) 2, "Protocol Error: keyword must be placed between "
                                    + "single quotation mark(') in @filterby.");
                        }
                        temp = temp.substring(1, temp.length()-1);
                        keywordForm[count++] = temp;
                    }
                }
                String[] new_keywordForm = new String[count];
                System.arraycopy(keywordForm, 0, new_keywordForm, 0, new_keywordForm.length);
                keyword = new_keywordForm;

                // WEIGHT
                if (subSubArgumentCount[2] != 1) {
                    throw new IRException((byte)2, "Protocol Error: Weight cannot be multiple in @filterby.");
                }
                idx2 = idx2 + subSubArgumentCount[1];
                String weightStr = "";
                for (int k = sPartIndex[idx2]; k <= ePartIndex[idx2]; k++) {
                    weightStr += str[k];
                }
                weightStr = weightStr.trim();
                if (!weightStr.equals("")) {
                    try {
                        weight = Integer.parseInt(weightStr);
                    } catch (Exception e) {
                        throw new IRException((byte)2, "Protocol Error: weight must be a number in @filterby.");
                    }
                }

                if (keyword == null) {
                    keyword = new String[0];
                }
                if (weight == -1) {
                    filterSet[argumentCount] = new FilterSet(operation , field , keyword);
                } else {
                    filterSet[argumentCount] = new FilterSet(operation , field , keyword, weight);
                }

                // 조건 초기화.
                field       = "";
                operation = -1;
                keyword   = null;
                weight = -1;

                startIdx = i + 1;
                argumentCount++;
                isCal = false;
            }
        }
        // Cut to the items built when quoted commas inflated the first count.
        if (filterSet.length == argumentCount) {
            query.setFilter(filterSet);
        } else {
            FilterSet[] new_FilterSet = new FilterSet[argumentCount];
            System.arraycopy(filterSet, 0, new_FilterSet, 0, new_FilterSet.length);
            query.setFilter(new_FilterSet);
        }
    }

    /**
     * @orderby 부분을 파싱한다.
     */
    private void parseOrderBy() throws IRException {
        // Reads one FIELD(ASC|operation) item. The whole section is taken as a single item, so a
        // second bracketed item fails inside parseCommaToBracket.
        int idx = getReservedWordIndex(ORDERBY);
        if (!isExistValue(idx)) {
            return;
        }
        String     field = "";
        boolean   order = false;
        byte operation = -1;
        int argumentCount = parseCommaToBracket(startIndex[idx], endIndex[idx]);
        if (argumentCount != 2) {
            throw new IRException((byte)2 ,"Protocol Error: Incorrect format in @orderby." 
                    + " (order option|operation)");
        }

        for (int j = sPartIndex[0]; j <= ePartIndex[0]; j++) {
            field += str[j];
        }
        // decoding
        field = decode(field);
        if (field.equals("")) {
            throw new IRException((byte)2 ,"Protocol Error: Order ID is not defined in @orderby.");
        }
        if (field.indexOf(BLANK) != -1) {
            throw new IRException((byte)2 ,"Protocol Error: Order ID cannot contain empty character(space) in @orderby.");
        }
        // Two groups, each of a single item: the order option, which is required, and the
        // operation, which may be blank.
        int[] subArgumentCount = parseRoundBracket(sPartIndex[1], ePartIndex[1]);
        if (subArgumentCount.length != 2) {
            throw new IRException((byte)2 ,"Protocol Error: Incorrect number of arguments in @orderby. "
                    + "Number of arguments is 2. (order option|operation)");
        }
        int idx2 = 0;
        if (subArgumentCount[0] != 1) {
            throw new IRException((byte) 2, "Protocol Error: Order option cannot be multiple in @orderby.");
        }
        String ascOpt = "";
        for (int j = sPartIndex[idx2]; j <= ePartIndex[idx2]; j++) {
            ascOpt += str[j];
        }
        ascOpt = ascOpt.trim();
        if (ascOpt.equals("")) {
            throw new IRException((byte) 2, "Protocol Error: Order option is not defined in @orderby.");
        } else if (ascOpt.equalsIgnoreCase("ASC")) {
            order = true;
        } else if (ascOpt.equalsIgnoreCase("DESC")) {
            order = false;
        } else {
            throw new IRException((byte) 2, "Protocol Error : " + ascOpt
                    + " is unknown order option in " + ORDERBY + ". (ASC, DESC)");
        }
        if (subArgumentCount[1] != 1) {
            throw new IRException((byte) 2, "Protocol Error: operation cannot be multiple in @orderby.");
        }
        String oStr = "";
        idx2 = idx2 + subArgumentCount[0];
        for (int j = sPartIndex[idx2]; j <= ePartIndex[idx2]; j++) {
            oStr += str[j];
        }
        oStr = oStr.trim();
        // Operation names map to fixed codes from 97 to 104, NONE being 99, and a number must be
        // one of those codes. A blank operation leaves -1, and the two-argument constructor is
        // used.
        if (!oStr.equals("")) {
            if (oStr.equalsIgnoreCase("PREWEIGHT")) {
                operation = 97;
            } else if (oStr.equalsIgnoreCase("POSTWEIGHT")) {
                operation = 98;
            } else if (oStr.equalsIgnoreCase("ADDWEIGHT")) {
                operation = 101;
            } else if (oStr.equalsIgnoreCase("MERGEWEIGHT")) {
                operation = 100;
            } else if (oStr.equalsIgnoreCase("DISTANCE")) {
                operation = 102;
            } else if (oStr.equalsIgnoreCase("DISTANCE_PREWEIGHT")) {
                operation = 103;
            } else if (oStr.equalsIgnoreCase("DISTANCE_POSTWEIGHT")) {
                operation = 104;
            } else if (oStr.equalsIgnoreCase("NONE")) {
                operation = 99;
            } else {
                try {
                    byte op = Byte.parseByte(oStr);
                    if (op == 97 ||
                            op == 98 ||
                            op == 101 ||
                            op == 100 ||
                            op == 102 ||
                            op == 103 ||
                            op == 104 ||
                            op == 99) {

                        operation = op;
                    } else {
                        throw new IRException((byte) 2, "Protocol Error: " + oStr
                                + " is unknown operation in " + ORDERBY
                                + ". (PREWEIGHT, POSTWEIGHT, ADDWEIGHT, MERGEWEIGHT, DISTANCE, "
                                + "DISTANCE_PREWEIGHT, DISTANCE_POSTWEIGHT, NONE)");
                    }
                } catch (Exception e) {
                    throw new IRException((byte) 2, "Protocol Error: " + oStr
                            + " is unknown operation in " + ORDERBY
                            + ". (PREWEIGHT, POSTWEIGHT, ADDWEIGHT, MERGEWEIGHT, DISTANCE, "
                            + "DISTANCE_PREWEIGHT, DISTANCE_POSTWEIGHT, NONE)");
                }
            }
        }

        OrderBySet[] orderBySet = new OrderBySet[1];	// 한개 이상 정의하여도 orderby 를 쓴 갯수는 한개이다.
        if (operation == -1) {
            orderBySet[0] = new OrderBySet(order, field);
        } else {
            orderBySet[0] = new OrderBySet(order, field, operation);
        }
        query.setOrderby(orderBySet);
    }

    /**
     * @groupby 부분을 파싱한다.
     */
    private void parseGroupBy() throws IRException {
        // Reads comma-separated FIELD or FIELD(op;op|'arg';'arg'|'filter';'filter') items into
        // GroupBySet objects in message order.
        int idx = getReservedWordIndex(GROUPBY);
        if (!isExistValue(idx)) {
            return;
        }
        // Group set 의 수를 판단한다.
        int argumentCount = 1;
        for (int i = startIndex[idx]; i <= endIndex[idx]; i++) {
            if (str[i] == COMMA) { //','문자가 나오면 개수를 증가한다.
                argumentCount++;
            }
        }
        GroupBySet[] groupBySet = new GroupBySet[argumentCount];
        argumentCount = 0;
        String field       = "";
        byte[] operation = null;
        String[] argument     = null;
        String[] groupfilter = null;
        int startIdx = startIndex[idx];
        boolean isCalQuot = false;
        boolean isCal = false;
        for (int i = startIndex[idx]; i<=endIndex[idx]; i++) {
            switch (str[i]) {
                case COMMA :
                    if (isCalQuot) {
                        break;
                    }
                    isCal = true;
                    break;			 // ',' 이 나오면 한개의 위크 질의가 끝나었음.
                case SINGLE_QUOTATION :
                    isCalQuot = !isCalQuot;
                default:
            }
            if (isCal==true || i==endIndex[idx]) {
                int subArgumentCount = -1;
                if (i == endIndex[idx]) {
                    subArgumentCount = parseCommaToBracket(startIdx, i);
                } else {
                    subArgumentCount = parseCommaToBracket(startIdx, i - 1);
                }

                // A group item may be the bare field or the field with one bracket; other counts
                // throw.
                if (subArgumentCount != 1 && subArgumentCount != 2) {
                    throw new IRException((byte)2, "Protocol Error: Incorrect format "
                            + "in@groupby. Group ID(opeartion;operation|opeartion argument;operation argument|group filter keyword)");
                }
                for (int j = sPartIndex[0]; j <= ePartIndex[0]; j++) {
                    field += str[j];
                }
                // decoding
                field = decode(field);
                if (field.equals("")) {
                    throw new IRException((byte)2, "Protocol Error: Group ID is not defined in@groupby.");
                }
                if (field.indexOf(BLANK) != -1) {
                    throw new IRException((byte)2, "Protocol Error: "
                            + "Group ID cannot contain empty character(space)in@groupby.");
                }
                if (subArgumentCount ==2) {
                    int[] subSubArgumentCount = parseRoundBracket(sPartIndex[1], ePartIndex[1]);
                    if (subSubArgumentCount.length != 3) {
                        throw new IRException((byte)2, "Protocol Error: Incorrect number or arguments in@groupby. "
                                + "Number of arguments must be 3. (operation;operation|operation argument;operation argument|group filter keyword)");
                    }
                    // Rejected only when there are more argument items than operation items.
                    if (subSubArgumentCount[1] < 0 || subSubArgumentCount[0] < subSubArgumentCount[1]) {
                        throw new IRException((byte)2, "Protocol Error: Number of operation and " + ""
                                + " Number of operation argument must be equal in @groupby.");
                    }

                    int idx2 = 0;
                    // PARSE OPERATION
                    String[] operationTmp = new String[subSubArgumentCount[0]];
                    idx2 = 0;
                    int count = 0;
                    // Operations fill part slots from 0 and blank items are skipped before
                    // mapping. Each name maps to one code: COUNT 33, RANGE_COUNT 34, ORDER_COUNT
                    // 40, ORDER_NAME 36, ORDER_NONE 32.
                    for (int j = 0; j < subSubArgumentCount[idx2]; j++) {
                        String temp = "";
                        for (int k = sPartIndex[j]; k <= ePartIndex[j]; k++) {
                            temp += str[k];
                        }
                        temp = temp.trim();
                        if (!temp.equals("")) {
                            operationTmp[count++] = temp;
                        }
                    }
                    operation = new byte[count];
                    for (int j = 0; j < operation.length; j++) {
                        operationTmp[j] = operationTmp[j].trim();
                        if (operationTmp[j].equalsIgnoreCase("COUNT")) {
                            operation[j] = 33;
                        } else if (operationTmp[j].equalsIgnoreCase("RANGE_COUNT")) {
                            operation[j] = 34;
                        } else if (operationTmp[j].equalsIgnoreCase("ORDER_COUNT")) {
                            operation[j] = 40;
                        } else if (operationTmp[j].equalsIgnoreCase("ORDER_NAME")) {
                            operation[j] = 36;
                        } else if (operationTmp[j].equalsIgnoreCase("ORDER_NONE")) {
                            operation[j] = 32;
                        } else {
                            try {
                                byte b = Byte.parseByte(operationTmp[j]);
                                if (b == 33 ||
                                        b == 34 ||
                                        b == 40 ||
                                        b == 36 ||
                                        b == 32) {

                                    operation[j] = b;
                                } else {
                                    throw new IRException((byte) 2, "Protocol Error: " + operationTmp[j]
                                            + " is unknown operation in " + GROUPBY
                                            + ". (COUNT, RANGE_COUNT, ORDER_COUNT, ORDER_NAME, ORDER_NONE)");
                                }
                            } catch (Exception e) {
                                throw new IRException((byte) 2, "Protocol Error: " + operationTmp[j]
                                        + " is unknown operation in " + GROUPBY
                                        + ". (COUNT, RANGE_COUNT, ORDER_COUNT, ORDER_NAME, ORDER_NONE)");
                            }
                        }
                    }

                    // ARGUMENT
                    String[] queryForm = new String[subSubArgumentCount[1]];
                    // Argument items follow the operation group. Unlike filters, blank items are
                    // kept as empty strings, and non-blank ones must be quoted.
                    idx2 = idx2 + subSubArgumentCount[idx2];
                    count = 0;
                    for (int j = idx2; j < idx2 + subSubArgumentCount[1]; j++) {
                        String temp = "";
                        for (int k = sPartIndex[j]; k <= ePartIndex[j]; k++) {
                            temp += str[k];
                        }
                        // decoding
                        temp = decode(temp);
                        temp = temp.trim();
                        if (temp.equals("")) {
                            queryForm[count++] = temp;
                        } else {
                            if (temp.charAt(0) != SINGLE_QUOTATION || temp.charAt(temp.length()-1) != SINGLE_QUOTATION) {
                                throw new IRException((byte) 2, "Protocol Error: Operation argument must be placed between single quotation marks(') in @groupby.");
                            }
                            temp = temp.substring(1, temp.length()-1);
                            queryForm[count++] = temp;
                        }
                    }
                    String[] new_queryForm = new String[count];
                    System.arraycopy(queryForm, 0, new_queryForm, 0, new_queryForm.length);
                    queryForm = new_queryForm;
                    argument     = queryForm;

                    // GROUP FILTER KEYWORD
                    queryForm = new String[subSubArgumentCount[2]];
                    // Group filter items come last; blank ones are dropped, and non-blank ones
                    // must be quoted after decoding.
                    idx2 = idx2 + subSubArgumentCount[1];
                    count = 0;
                    for (int j = idx2; j < idx2 + subSubArgumentCount[2]; j++) {
                        String temp = "";
                        for (int k = sPartIndex[j]; k <= ePartIndex[j]; k++) {
                            temp += str[k];
                        }
                        temp = decode(temp);
                        temp = temp.trim();
                        if (!temp.equals("")) {
                            if (temp.charAt(0) != SINGLE_QUOTATION || temp.charAt(temp.length()-1) != SINGLE_QUOTATION) {
                                throw new IRException((byte)2, "Protocol Error: "
                                        + "keyword must be placed between single quotation mark(') in @filterby.");
                            }
                            temp = temp.substring(1, temp.length()-1);
                            queryForm[count++] = temp;
                        }
                    }
                    String[] new_keywordStr = new String[count];
                    System.arraycopy(queryForm, 0, new_keywordStr, 0, new_keywordStr.length);
                    queryForm      = new_keywordStr;
                    groupfilter = queryForm;
                }
                // Without operations the set gets operation 0 and an empty argument; groupfilter
                // is null when the item had no bracket.
                if (operation == null || (operation != null && operation.length == 0)) {
                    groupBySet[argumentCount] = new GroupBySet(field, (byte) 0, "", groupfilter);
                } else {
                    // All operation codes are OR'd into one byte, and only the first argument is
                    // passed on. Example: COUNT;ORDER_NAME gives 33 | 36 = 37.
                    byte f = 0x00;
                    for (int arIndex=0; arIndex < operation.length; ++arIndex) {
                        f |= operation[arIndex];
                    }
                    groupBySet[argumentCount] = new GroupBySet(field, f, argument[0], groupfilter);
                }
                // 조건 초기화.
                field       = "";
                operation = null;
                argument     = null;
                groupfilter = null;

                startIdx = i + 1;
                argumentCount++;
                isCal = false;
            }
        }
        if (groupBySet.length == argumentCount) {
            query.setGroupBy(groupBySet);
        } else {
            GroupBySet[] new_GroupBySet = new GroupBySet[argumentCount];
            System.arraycopy(groupBySet, 0, new_GroupBySet, 0, new_GroupBySet.length);
            query.setGroupBy(new_GroupBySet);
        }
    }

    /**
     * @modifier 부분을 파싱한다.
     */
    private void parseModifier() throws IRException {
        // Reads q=Class and r=Class pairs separated by commas; here every comma splits, quoted or
        // not.
        int idx = getReservedWordIndex(MODIFIER);
        if (!isExistValue(idx)) {
            return;
        }
        // Modifier 객체의 수를 판단한다.
        String queryModifier = "";
        String resultModifier = "";
        int startIdx = startIndex[idx];
        boolean isCal = false;
        for (int i = startIndex[idx]; i<=endIndex[idx]; i++)
        {
            switch (str[i])
            {
                case COMMA:
                    isCal = true;
                    break;					// ',' 이 나오면 한개의 위크 질의가 끝나었음.
                default:
            }
            if (isCal==true || i==endIndex[idx]) {
                int subArgumentCount = -1;
                if (i == endIndex[idx]) {
                    subArgumentCount = parseCommaToEqual(startIdx, i);
                } else {
                    subArgumentCount = parseCommaToEqual(startIdx, i - 1);
                }
                if (subArgumentCount != 2) {
                    throw new IRException((byte)2, "Protocol Error: Incorrect format in @modifier."
                            + " (q=QueryModifier class name / r=ResultModifier class name)");
                }
                String key = "";
                for (int j = sPartIndex[0]; j <= ePartIndex[0]; j++) {
                    key += str[j];
                }
                // The key, already trimmed by the split, must be the single letter q or r in
                // either case.
                if (key.length() != 1 || !(key.equalsIgnoreCase("q") || key.equalsIgnoreCase("r"))) {
                    throw new IRException((byte)2, "Protocol Error: Unknown key ("
                            + key + ") in " + MODIFIER + ". (Key is 'q' or 'r')");
                }
                if (key.equalsIgnoreCase("q")) {
                    // Each key may be given once. The check looks at the value already read, so a
                    // first q with a blank value does not block a second q.
                    if(!queryModifier.equals("")) {
                        throw new IRException((byte)2, "Protocol Error: QueryModifier must be one and only in @modifier.");
                    }
                    for (int j = sPartIndex[1]; j <= ePartIndex[1]; j++){
                        queryModifier += str[j];
                    }
                    // decoding
                    queryModifier = decode(queryModifier);
                    queryModifier = queryModifier.trim();
                    // A blank value makes no setter call; a value with a blank inside is rejected.
                    if (!queryModifier.equals("")) {
                        if (queryModifier.indexOf(BLANK) != -1) {
                            throw new IRException((byte)2, "Protocol Error: QueryModifier cannot"
                                    + " contain empty character(space) in @modifier.");
                        }
                        query.setQueryModifier(queryModifier);
                    }
                } else if (key.equalsIgnoreCase("r")) {
                    if(!resultModifier.equals("")) {
                        throw new IRException((byte)2, "Protocol Error: ResultModifier must be one and only in @modifier.");
                    }
                    for (int j = sPartIndex[1]; j <= ePartIndex[1]; j++){
                        resultModifier += str[j];
                    }
                    // decoding
                    resultModifier = decode(resultModifier);
                    resultModifier = resultModifier.trim();
                    if (!resultModifier.equals("")) {
                        if (resultModifier.indexOf(BLANK) != -1) {
                            throw new IRException((byte)2, "Protocol Error: ResultModifier cannot"
                                    + " contain empty character(space) in @modifier.");
                        }
                        query.setResultModifier(resultModifier);
                    }
                }
                // 조건 초기화.
                startIdx = i + 1;
                isCal = false;
            }
        }
    }

    /**
     * @querylogger 부분을 파싱한다.
     */
    private void parseQueryLogger() throws IRException {
        // Takes the whole section as the logger name after decoding and trimming. A blank name
        // makes no setter call, and a blank inside the name throws.
        int idx = getReservedWordIndex(QUERYLOGGER);
        if (!isExistValue(idx)) {
            return;
        }
        String queryLogger = "";
        for (int j = startIndex[idx]; j <= endIndex[idx]; j++) {
            queryLogger += str[j];
        }
        // decoding
        queryLogger = decode(queryLogger);
        queryLogger = queryLogger.trim();
        if (!queryLogger.equals("")) {
            if (queryLogger.indexOf(BLANK) != -1) {
                throw new IRException((byte)2, "Protocol Error: Logger name "
                        + "cannot contain empty character(space) in " + QUERYLOGGER
                        + ". (" + queryLogger + ")");
            }
            query.setQueryLogger(queryLogger);
        }
    }

    /**
     * @recommend 부분을 파싱한다.
     */
    private void parseRecommend() throws IRException {
        // Surrounding single quotes are optional and removed only when both are present on a value
        // longer than one character.
        int idx = getReservedWordIndex(RECOMMEND);
        if (!isExistValue(idx)) {
            return;
        }
        String recommend = "";
        for (int j = startIndex[idx]; j <= endIndex[idx]; j++) {
            recommend += str[j];
        }
        // decoding
        recommend = decode(recommend);
        recommend = recommend.trim();
        if (recommend.length() > 1 && recommend.charAt(0) == SINGLE_QUOTATION && recommend.charAt(recommend.length()-1) == SINGLE_QUOTATION) {
            recommend = recommend.substring(1, recommend.length()-1);
        }
        if (!recommend.equals("")) {
            if (recommend.indexOf(BLANK) != -1) {
                throw new IRException((byte)2, "Protocol Error: Recommend keyword "
                        + "cannot contain empty character(space) in " + RECOMMEND
                        + ". (" + recommend + ")");
            }
            query.setRecommend(recommend);
        }
    }

    /**
     * @redirect 부분을 파싱한다.
     */
    private void parseRedireict() {
        // Same handling as @recommend, except that blanks inside the value are allowed, so this
        // parser never throws.
        int idx = getReservedWordIndex(REDIRECT);
        if (!isExistValue(idx)) {
            return;
        }
        String redirect = "";
        for (int j = startIndex[idx]; j <= endIndex[idx]; j++) {
            redirect += str[j];
        }
        // decoding
        redirect = decode(redirect);
        redirect = redirect.trim();
        if (redirect.length() > 1 && redirect.charAt(0) == SINGLE_QUOTATION && redirect.charAt(redirect.length()-1) == SINGLE_QUOTATION) {
            redirect = redirect.substring(1, redirect.length()-1);
        }
        if (!redirect.equals("")) {
            query.setRedirect(redirect);
        }
    }

    /**
     * @loggable 부분을 파싱한다.
     */
    private void parseLoggable() throws IRException {
        // Only true or false, in any case, is accepted, and Boolean.valueOf then ignores case as
        // well. A blank value leaves the flag untouched.
        int idx = getReservedWordIndex(LOGGABLE);
        if (!isExistValue(idx)) {
            return;
        }
        String loggable = "";
        for (int j = startIndex[idx]; j <= endIndex[idx]; j++) {
            loggable += str[j];
        }
        // decoding
        loggable = decode(loggable);
        loggable = loggable.trim();
        if (!loggable.equals("")) {
            if (!(loggable.equalsIgnoreCase("true") || loggable.equalsIgnoreCase("false"))) {
                throw new IRException((byte)2, "Protocol Error: loggable keyword must be "
                        + "boolean type (true/false) in" + LOGGABLE
                        + ". (" + loggable + ")");
            }
            query.setLoggable(Boolean.valueOf(loggable));
        }
    }

    /**
     * @faultless 부분을 파싱한다.
     */
    private void parseFaultless() throws IRException {
        // Same true or false rule as @loggable.
        int idx = getReservedWordIndex(FAULTLESS);
        if (!isExistValue(idx)) {
            return;
        }
        String faultless = "";
        for (int j = startIndex[idx]; j <= endIndex[idx]; j++) {
            faultless += str[j];
        }
        // decoding
        faultless = decode(faultless);
        faultless = faultless.trim();
        if (!faultless.equals("")) {
            if (!(faultless.equalsIgnoreCase("true") || faultless.equalsIgnoreCase("false"))) {
                throw new IRException((byte)2, "Protocol Error: faultless keyword must be "
                        + "boolean type (true/false) in" + FAULTLESS
                        + ". (" + faultless + ")");
            }
            query.setFaultless(Boolean.valueOf(faultless));
        }
    }

    /**
     * @debug 부분을 파싱한다.
     */
    private void parseDebug() throws IRException {
        // Same true or false rule as @loggable.
        int idx = getReservedWordIndex(DEBUG);
        if (!isExistValue(idx)) {
            return;
        }
        String debug = "";
        for (int j = startIndex[idx]; j <= endIndex[idx]; j++) {
            debug += str[j];
        }
        // decoding
        debug = decode(debug);
        debug = debug.trim();
        if (!debug.equals("")) {
            if (!(debug.equalsIgnoreCase("true") || debug.equalsIgnoreCase("false"))) {
                throw new IRException((byte)2, "Protocol Error: debug keyword must be "
                        + "boolean type (true/false) in" + DEBUG
                        + ". (" + debug + ")");
            }
            query.setDebug(Boolean.valueOf(debug));
        }
    }

    /**
     * @printQuery 부분을 파싱한다.
     */
    private void parsePrintQuery() throws IRException {
        // Same true or false rule as @loggable.
        int idx = getReservedWordIndex(PRINTQUERY);
        if (!isExistValue(idx)) {
            return;
        }
        String printQuery = "";
        for (int j = startIndex[idx]; j <= endIndex[idx]; j++) {
            printQuery += str[j];
        }
        // decoding
        printQuery = decode(printQuery);
        printQuery = printQuery.trim();
        if (!printQuery.equals("")) {
            if (!(printQuery.equalsIgnoreCase("true") || printQuery.equalsIgnoreCase("false"))) {
                throw new IRException((byte)2, "Protocol Error: printQuery keyword must be "
                        + "boolean type (true/false) in" + PRINTQUERY
                        + ". (" + printQuery + ")");
            }
            query.setPrintQuery(Boolean.valueOf(printQuery));
        }
    }

    /**
     * @data 부분을 파싱한다.
     */
    private void parseData() throws IRException {
        // Reads comma-separated 'key'='value' pairs, splitting at commas and '=' outside quotes,
        // and stores each with setValue in message order.
        int dataIdx = getReservedWordIndex(DATA);
        if (!isExistValue(dataIdx)) {
            return;
        }
        String key   = "";
        String value = "";

        int startIdx = startIndex[dataIdx];
        boolean isCalQuot = false;
        boolean isCal = false;
        for (int i = startIndex[dataIdx]; i <= endIndex[dataIdx]; i++) {
            switch (str[i]) {
                case SINGLE_QUOTATION:
                    isCalQuot = !isCalQuot;
                    break;
                case COMMA:
                    if (isCalQuot) {
                        break;
                    }
                    isCal = true;
                    break;
                default:
            }
            if (isCal || i == endIndex[dataIdx]) {
                int argumentCount = -1;
                if (i == endIndex[dataIdx]) {
                    argumentCount = parseCommaToEqual(startIdx, i);
                } else {
                    argumentCount = parseCommaToEqual(startIdx, i - 1);
                }
                // Both key and value must be present; blank pieces are dropped by the split, so
                // 'k'= alone fails here.
                if (argumentCount != 2) {
                    throw new IRException((byte) 2, "Protocol Error: Incorrect format in @data. ('key'='value')");
                }
                key = "";
                for (int j = sPartIndex[0]; j <= ePartIndex[0]; j++) {
                    key += str[j];
                }
                // decoding
                key = decode(key);
                key = key.trim();
                // After decoding and trimming, key and value must each start and end with a quote,
                // and the quotes are removed. Example: 'lang'='ko' stores ko under lang.
                if (key.charAt(0) != SINGLE_QUOTATION || key.charAt(key.length()-1) != SINGLE_QUOTATION) {
                    throw new IRException((byte) 2, "Protocol Error: Key must be placed in single quotation marks(') in @data.");
                }
                key = key.substring(1, key.length()-1);
                value = "";
                for (int j = sPartIndex[1]; j <= ePartIndex[1]; j++) {
                    value += str[j];
                }
                // decoding
                value = decode(value);
                value = value.trim();
                if (value.charAt(0) != SINGLE_QUOTATION || value.charAt(value.length()-1) != SINGLE_QUOTATION) {
                    throw new IRException((byte) 2, "Protocol Error: Value must be "
                            + "placed in single quotation marks(') in @data.");
                }
                value = value.substring(1, value.length()-1);
                query.setValue(key, value);

                startIdx = i + 1;
                isCal = false;
            }
        }
    }

    /**
     * Query 객체를 RawQuery 문법 메시지로 변환한다.
     * @param query Query 객체
     * @return 한 Query 구현체에 대응하는 문법 메시지
     */
    public String queryToString(Query query) {
        // Writes sections in a fixed order, each as ' @word value', and trims the leading blank at
        // the end; parseQuery accepts the sections in any order.
        StringBuffer sb = new StringBuffer();
        SelectSet[] selectField = query.getSelectFields();

        int selectSize = selectField.length;

        // Select items are written as FIELD(options|summary size), joined by ', '.
        for (int i = 0; i < selectSize; i++) {
            if (i == 0) {
                sb.append(" " + SELECT + " ");
            }

            sb.append(encode(String.valueOf(selectField[i].getField())));
            String operString = "";

            // Options are tested with full masks in the order HIGHLIGHT, SUMMARIZE,
            // SYNONYM_HIGHLIGHT, DISTANCE. Example: option 22 (0x16) matches 0x12 and 0x14, giving
            // HIGHLIGHT;SYNONYM_HIGHLIGHT, while 0x16 & 0x11 is 0x10, so SUMMARIZE is not written.
            if ( (selectField[i].getOption() & 0x12) == 0x12)
            {
                operString += "HIGHLIGHT;";
            }

            if ( (selectField[i].getOption() & 0x11) == 0x11)
            {
                operString += "SUMMARIZE;";
            }

            if ( (selectField[i].getOption() & 0x14) == 0x14)
            {
                operString += "SYNONYM_HIGHLIGHT;";
            }

            if ( (selectField[i].getOption() & 0x18) == 0x18)
            {
                operString += "DISTANCE;";
            }

            // When no option matched, NONE is written, which parseSelect maps back to 0x10.
            if (operString.equals(""))
            {
                sb.append("(NONE|");
            }
            else
            {
                sb.append("(" + operString.substring(0,operString.length()-1) + "|");
            }
            sb.append(selectField[i].getSummarySize() + ")");

            if (i != selectSize - 1) {
                sb.append(", ");
            }
        }

        // The @from section carries all eight groups, with the tags quoted and encoded so that
        // parseFrom's quote checks pass.
        if( query.getFromField() != null) {
            sb.append(" " + FROM + " ");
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

        // The profile ID is written unquoted, matching parseProfile, which reads it as a plain
        // word.
        if( query.getProfile() != null) {
            sb.append(" " + PROFILE + " ");
            sb.append(encode(String.valueOf(query.getProfile())));
        }
        // The keyword is written in quotes because parseSearchKeyword drops the first and last
        // characters.
        if( query.getSearchKeyword() != null) {
            sb.append(" " + SEARCHKEYWORD + " ");
            sb.append("'" + encode(String.valueOf(query.getSearchKeyword())) + "'");
        }

        WhereSet[] whereField = query.getWhereFields();
        int whereSize = whereField.length;

        // Where items are joined by single blanks, the separator parseWhere splits on.
        for (int i = 0; i < whereSize; i++) {
            if (i == 0) {
                sb.append(" " + WHERE + " ");
            }

            // Terms are written as INDEX(ops|'kw';...|w;...). At most one base operation is
            // written, the first for which isHasAll, isHasAny, isSemiHasAny or isHasAnyOne holds,
            // followed by any synonym flags.
            if (!whereField[i].isOperation()) {
                sb.append(encode(String.valueOf(whereField[i].getField())));
                sb.append(LEFT_ROUNDBRACKET);
                if( WhereSet.isHasAll(whereField[i].getOperation()) )
                {
                    sb.append("HASALL;");	//0x01
                }
                else if( WhereSet.isHasAny(whereField[i].getOperation()) )
                {
                    sb.append("HASANY;");	//0x02
                }
                else if( WhereSet.isSemiHasAny(whereField[i].getOperation()) )
                {
                    sb.append("SEMIHASANY;");	//0x04
                }
                else if( WhereSet.isHasAnyOne(whereField[i].getOperation()) )
                {
                    sb.append("HASANYONE;");	//0x03
                }
                if( WhereSet.isThesaurusExtend(0, whereField[i].getOperation()) )
                {
                    sb.append("EQUIV_SYNONYM;");	//0x10
                }
                if( WhereSet.isThesaurusExtend(1, whereField[i].getOperation()) )
                {
                    sb.append("QUASI_SYNONYM;");	//0x20
                }
                // Drops the ';' after the last operation name. When no name matched, the buffer
                // ends with '(' and is left alone, giving an empty operation group.
                if (sb.charAt(sb.length()-1) == ';')
                	sb.setLength(sb.length()-1);
                sb.append(VERTICAL_BAR);
                char[][] ch = whereField[i].getKeywords();
                // Keywords are quoted and encoded, joined by ';', and the last one is followed by
                // the '|' that opens the weight group.
                for (int j = 0; j < ch.length; j++) {
                    sb.append("'" + encode(String.valueOf(ch[j])) + "'");
                    if (j != ch.length - 1 ) {
                        sb.append(";");
                    } else {
                        sb.append("|");
                    }
                }
                int[] weight = whereField[i].getWeight();
                // Weights are joined by ';', and the last one closes the term with ')'.
                for (int j = 0; j < weight.length; j++) {
                    sb.append(weight[j]);
                    if (j != weight.length - 1) {
                        sb.append(";");
                    } else {
                        sb.append(")");
                    }
                }
            } else {
                // Operation-only items write back the words or braces that parseWhere reads: 5
                // and, 6 or, 7 not, 8 weightand, 9 '{', 10 '}'.
                switch ( whereField[i].getOperation() ) {
                    case 5 :
                        sb.append("and");
                        break;
                    case 6 :
                        sb.append("or");
                        break;
                    case 7 :
                        sb.append("not");
                        break;
                    case 8 :
                        sb.append("weightand");
                        break;
                    case 9 :
                        sb.append("{");
                        break;
                    case 10 :
                        sb.append("}");
                        break;
                    default :
                }
            }

            if (i != whereSize - 1) {
                sb.append(" ");
            }
        }

        FilterSet[] filterField = query.getFilterFields();
        int filterSize = filterField.length;

        for (int i = 0; i < filterSize; i++) {
            if (i == 0) {
                sb.append(" " + FILTERBY + " ");
            }

            sb.append(encode(String.valueOf(filterField[i].getField())));
            String operString = "";

            // The filter code is split back into words: 0x20 is removed as CONDITION_ALL, then
            // 0x10 as WEIGHT_ADJUST, and the remainder names the base operation. Example: 33 gives
            // CONDITION_ALL;MATCH, and 17 gives WEIGHT_ADJUST;MATCH, which parseFilterBy ORs back
            // to 17.
            byte curOp = filterField[i].getOperation();
            if ( (curOp & 0x20) == 0x20)
            {
                operString += "CONDITION_ALL;";					// 0x20
                curOp -= 0x20;
            }

            if ( (curOp & 0x10) != 0)
            {
                operString += "WEIGHT_ADJUST;";	               // 0x10
                curOp -= 0x10;
            }

            switch(curOp)
            {
                case 1 :
                    operString += "MATCH;";			// 0x01
                    break;
                case 2 :
                    operString += "NOT;";			// 0x02
                    break;
                case 3 :
                    operString += "RANGE;";			// 0x03
                    break;
                case 4 :
                    operString += "PARTIAL;";
                    break;
                case 5 :
                    operString += "PREFIX_MATCH;";
                    break;
                case 6 :
                    operString += "SUFFIX_MATCH;";
                    break;
                case 7 :
                    operString += "PARTIAL_NOT;";
                    break;
                case 8 :
                    operString += "PREFIX_NOT;";
                    break;
                case 9 :
                    operString += "SUFFIX_NOT;";
                    break;
                case 10 :
                    operString += "SECURE;";
                    break;
                case 11 :
                    operString += "DISTANCE_NEAR;";
                    break;
                case 12 :
                    operString += "DISTANCE_FAR;";
                    break;
                case 13 :
                    operString += "DISTANCE_RANGE;";
                    break;
                case 14 :
                    operString += "SECURE_ECM;";
                    break;
                case 15 :
                    operString += "SECURE_ECM_NOT;";
                    break;
                case 65 :
                    operString += "ADDWEIGHT;";
                    break;
                case 66 :
                    operString += "MERGEWEIGHT;";
                    break;
                default :
            }
            // When no name was found, an empty operation group '(|' is written.
            if (operString.equals("")) {
                sb.append("(|"); // 0x00
            } else {
                sb.append("(" + operString.substring(0,operString.length()-1) + "|");
            }

            // Keywords are quoted and encoded, joined by ';', and followed by the single weight.
            char[][] keyword = filterField[i].getKeyword();
            for (int j = 0; j < keyword.length; j++) {
                sb.append("'" + encode(String.valueOf(keyword[j])) + "'");
                if (j != keyword.length - 1) {
                    sb.append(";");
                } else {
                    sb.append("|");
                }
            }

            sb.append(filterField[i].getWeight());
            // Filter items are joined by ', ', the separator parseFilterBy splits on.
            if( i == filterSize-1 ) {
                sb.append(")");
            } else {
                sb.append("), ");
            }
        }

        OrderBySet[] orderbyField = query.getOrderbyFields();
        int orderbySize = orderbyField.length;

        for (int i = 0; i < orderbySize; i++) {
            if (i == 0) {
                sb.append(" " + ORDERBY + " ");
            }

            sb.append(encode(String.valueOf(orderbyField[i].getField())));

            // getOrder true writes ASC and false writes DESC, matching parseOrderBy.
            if( orderbyField[i].getOrder() ) {
                sb.append("(ASC|");
            } else {
                sb.append("(DESC|");
            }
            // Operation codes 97 to 104 are written back as the names parseOrderBy accepts; any
            // other code appends nothing.
            switch ( orderbyField[i].getOperation() ) {
                case 97 :
                    sb.append("PREWEIGHT)");
                    break;
                case 98 :
                    sb.append("POSTWEIGHT)");
                    break;
                case 101 :
                    sb.append("ADDWEIGHT)");
                    break;
                case 100 :
                    sb.append("MERGEWEIGHT)");
                    break;
                case 102 :
                    sb.append("DISTANCE)");
                    break;
                case 103 :
                    sb.append("DISTANCE_PREWEIGHT)");
                    break;
                case 104 :
                    sb.append("DISTANCE_POSTWEIGHT)");
                    break;
                case 99 :
                    sb.append("NONE)");
                    break;
                default :
            }
        }

        GroupBySet[] groupbyField = query.getGroupSelectFields();
        int groupbySize = groupbyField.length;
        for (int i = 0; i < groupbySize; i++) {
            if (i == 0) {
                sb.append(" " + GROUPBY + " ");
            }
            sb.append(encode(String.valueOf(groupbyField[i].getField())));
            String operString = "";

            byte curGbOp = groupbyField[i].getOperation();

            // Group-by bits are decoded with full masks: COUNT or else RANGE_COUNT, then
            // ORDER_COUNT, ORDER_NAME or ORDER_NONE. Example: 41 (0x29) gives COUNT;ORDER_COUNT,
            // which parseGroupBy ORs back to 33 | 40 = 41.
            if ( (curGbOp & 0x21) == 0x21) {
                operString += "COUNT;";					// 0x21
            } else if ( (curGbOp & 0x22) == 0x22) {
                operString += "RANGE_COUNT;";				// 0x22
            }

            if ( (curGbOp & 0x28) == 0x28 ) {
                operString += "ORDER_COUNT;";			// 0x28
            } else if ( (curGbOp & 0x24) == 0x24)	{
                operString += "ORDER_NAME;";			// 0x24
            } else if ( (curGbOp & 0x20) == 0x20)	{
                operString += "ORDER_NONE;";
            }

            if (operString.equals("")) {
                sb.append("(|"); // 0x00
            } else {
                sb.append("(" + operString.substring(0,operString.length()-1) + "|");
            }

            // The argument is written in quotes, or as an empty group when absent.
            String argumentString = (groupbyField[i].getArgument() == null) ? "" :
										String.valueOf(groupbyField[i].getArgument());

            if (argumentString.equals("")) {
                sb.append("|");
            } else {
                sb.append("'" + argumentString.substring(0, argumentString.length()) + "'|");
            }

            char[][] groupFilter = groupbyField[i].getGroupFilter();

            // Group filters are quoted, encoded and joined by ';'; with none, an empty quoted pair
            // is written.
            if (groupFilter != null && groupFilter.length != 0) {
                int groupFilterSize = groupFilter.length;
                for (int gIdx = 0; gIdx < groupFilterSize; gIdx ++) {
                    sb.append("'");
                    sb.append(encode(String.valueOf(groupFilter[gIdx])));
                    sb.append("'");
                    if ( gIdx < groupFilterSize-1) {
                        sb.append(";");
                    }
                }
            } else {
                sb.append("'");
                sb.append("'");
            }
            if (i == groupbySize - 1) {
                sb.append(")");
            } else {
                sb.append("), ");
            }
        }

        DistanceSet distance = query.getDistance();
        String distanceField = null;
        char[][] distanceValue = null;
        // Distance is written as ' @distance FIELD('c';'c')' only when the field is non-empty;
        // parseDistance reads each coordinate by skipping the quote at each end of every item.
        if (distance != null) {
            distanceField = new String(distance.getField());
            distanceValue = distance.getCoordinates();
            if (distanceField != null && !distanceField.equals("")) {
                sb.append(" @distance ");
                sb.append(encode(String.valueOf(distance.getField()))).append("(");
                for (int j = 0; j < distanceValue.length; j++) {
                    sb.append("'").append(encode(String.valueOf(distanceValue[j]))).append("'");
                    if (j != distanceValue.length - 1) {
                        sb.append(";");
                    } else {
                        sb.append(")");
                    }
                }
            }
        }

        final String queryModifier = query.getQueryModifier();
        final String resultModifier = query.getResultModifier();

        // q and r are written as one @modifier section, q first, joined by ', '.
        if (queryModifier != null && !queryModifier.equals("")) {
            sb.append(" " + MODIFIER + " ");
            sb.append("q=" + encode(queryModifier));
            if (resultModifier != null && !resultModifier.equals("")) {
                sb.append(", r=" + encode(resultModifier));
            }
        } else if (resultModifier != null && !resultModifier.equals("")) {
            sb.append(" " + MODIFIER + " ");
            sb.append("r=" + encode(resultModifier));
        }

        // The flags @loggable, @debug, @faultless and @printquery are written unconditionally, so
        // parsing the text back sets all four explicitly.
        sb.append(" " + LOGGABLE + " ");
        sb.append(query.isLoggable());

        char[] recommend = query.getRecommend();
        if (recommend != null) {
            sb.append(" " + RECOMMEND + " ");
            sb.append("'" + encode(new String(recommend)) + "'");
        }

        char[] redirect = query.getRedirect();
        if (redirect != null) {
            sb.append(" " + REDIRECT + " ");
            sb.append("'" + encode(new String(redirect)) + "'");
        }

        sb.append(" " + DEBUG + " ");
        sb.append(query.isDebug());
        sb.append(" " + FAULTLESS + " ");
        sb.append(query.isFaultless());
        sb.append(" " + PRINTQUERY + " ");
        sb.append(query.isPrintQuery());

        // Extra data pairs are written as 'key'='value', joined by ', ', in the order getKeys
        // returns them.
        final String[] addDatas = query.getKeys();
        for (int i = 0; i < addDatas.length; i++) {
            if (i == 0) {
                sb.append(" " + DATA + " ");
            }
            sb.append("'" + encode(addDatas[i]) + "'=");
            sb.append("'" + encode(query.getValue(addDatas[i])) + "'");
            if (i != addDatas.length-1) {
                sb.append(", ");
            }
        }

        // The trim removes the leading blank of the first section.
        return sb.toString().trim();
    }

    /**
     * <pre>
     * WhereSet 배열을 @where 문법 메시지로 변환한다.
     * </pre>
     */
    public String whereSetToString(WhereSet[] whereSet) {
        // Produces the same text as the @where part of queryToString, with HASALLONE also
        // recognised after HASANYONE.
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < whereSet.length; i++) {
            if (i == 0) {
                sb.append(" " + WHERE + " ");
            }

            if (!whereSet[i].isOperation()) {
                sb.append(encode(String.valueOf(whereSet[i].getField())));
                sb.append(LEFT_ROUNDBRACKET);
                if( WhereSet.isHasAll(whereSet[i].getOperation()) )
                {
                    sb.append("HASALL;");	//0x01
                }
                else if( WhereSet.isHasAny(whereSet[i].getOperation()) )
                {
                    sb.append("HASANY;");	//0x02
                }
                else if( WhereSet.isSemiHasAny(whereSet[i].getOperation()) )
                {
                    sb.append("SEMIHASANY;");	//0x04
                }
                else if( WhereSet.isHasAnyOne(whereSet[i].getOperation()) )
                {
                    sb.append("HASANYONE;");	//0x03
                }
                else if( WhereSet.isHasAllOne(whereSet[i].getOperation()) )
                {
                    sb.append("HASALLONE;");	//0x0b
                }

                if( WhereSet.isThesaurusExtend(0, whereSet[i].getOperation()) )
                {
                    sb.append("EQUIV_SYNONYM;");	//0x10
                }
                if( WhereSet.isThesaurusExtend(1, whereSet[i].getOperation()) )
                {
                    sb.append("QUASI_SYNONYM;");	//0x20
                }
                
                if (sb.charAt(sb.length()-1) == ';')
                	sb.setLength(sb.length()-1);
                sb.append(VERTICAL_BAR);
                char[][] ch = whereSet[i].getKeywords();
                for (int j = 0; j < ch.length; j++) {
                    sb.append("'" + encode(String.valueOf(ch[j])) + "'");
                    if (j != ch.length - 1 ) {
                        sb.append(";");
                    } else {
                        sb.append("|");
                    }
                }
                int[] weight = whereSet[i].getWeight();
                for (int j = 0; j < weight.length; j++) {
                    sb.append(weight[j]);
                    if (j != weight.length - 1) {
                        sb.append(";");
                    } else {
                        sb.append(")");
                    }
                }
            } else {
                switch ( whereSet[i].getOperation() ) {
                    case 5 :
                        sb.append("and");
                        break;
                    case 6 :
                        sb.append("or");
                        break;
                    case 7 :
                        sb.append("not");
                        break;
                    case 8 :
                        sb.append("weightand");
                        break;
                    case 9 :
                        sb.append("{");
                        break;
                    case 10 :
                        sb.append("}");
                        break;
                    default :
                }
            }
            if (i != whereSet.length - 1) {
                sb.append(" ");
            }
        }
        // Empty input gives an empty string; otherwise the result starts with '@where'.
        return sb.toString().trim();
    }

    /**
     * <pre>
     * FilterSet 배열을 @filterby 문법 메시지로 변환한다.
     * </pre>
     */
    public String filterSetToString(FilterSet[] filterSet) {
        // Produces the same text as the @filterby part of queryToString, starting with '@filterby'
        // once there is at least one item.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < filterSet.length; i++) {
            if (i == 0) {
                sb.append(" " + FILTERBY + " ");
            }
            sb.append(encode(String.valueOf(filterSet[i].getField())));
            String operString = "";

            byte curOp = filterSet[i].getOperation();
            if ( (curOp & 0x20) == 0x20)
            {
                operString += "CONDITION_ALL;";					// 0x20
                curOp -= 0x20;
            }

            if ( (curOp & 0x10) != 0)
            {
                operString += "WEIGHT_ADJUST;";
                curOp -= 0x10;
            }

            switch(curOp)
            {
                case 1 :
                    operString += "MATCH;";			// 0x01
                    break;
                case 2 :
                    operString += "NOT;";			// 0x02
                    break;
                case 3 :
                    operString += "RANGE;";			// 0x03
                    break;
                case 4 :
                    operString += "PARTIAL;";
                    break;
                case 5 :
                    operString += "PREFIX_MATCH;";
                    break;
                case 6 :
                    operString += "SUFFIX_MATCH;";
                    break;
                case 7 :
                    operString += "PARTIAL_NOT;";
                    break;
                case 8 :
                    operString += "PREFIX_NOT;";
                    break;
                case 9 :
                    operString += "SUFFIX_NOT;";
                    break;
                case 10 :
                    operString += "SECURE;";
                    break;
                case 11 :
                    operString += "DISTANCE_NEAR;";
                    break;
                case 12 :
                    operString += "DISTANCE_FAR;";
                    break;
                case 13 :
                    operString += "DISTANCE_RANGE;";
                    break;
                case 14 :
                    operString += "SECURE_ECM;";
                    break;
                case 15 :
                    operString += "SECURE_ECM_NOT;";
                    break;
                case 65 :
                    operString += "ADDWEIGHT;";
                    break;
                case 66 :
                    operString += "MERGEWEIGHT;";
                    break;
                default :
            }

            if (operString.equals("")) {
                sb.append("(|"); // 0x00
            } else {
                sb.append("(" + operString.substring(0,operString.length()-1) + "|");
            }
            char[][] keyword = filterSet[i].getKeyword();
            for (int j = 0; j < keyword.length; j++) {
                sb.append("'" + encode(String.valueOf(keyword[j])) + "'");
                if (j != keyword.length - 1) {
                    sb.append(";");
                } else {
                    sb.append("|");
                }
            }
            sb.append(filterSet[i].getWeight());
            if( i == filterSet.length-1 ) {
                sb.append(")");
            } else {
                sb.append("), ");
            }
        }
        return sb.toString().trim();
    }

    /**
     * <pre>
     * \ 는 \\, '(작은 따옴표)는 \S, "(큰 따옴표)는 \Q, % 는 \P 로 변환한다.
     * </pre>
     */
    private String encode(String str) {
        // Escapes one character at a time, so the output contains no raw single quote, double
        // quote or percent sign, and every backslash is doubled. Example: it's 50% becomes it\Ss
        // 50\P.
        char[] strs = str.toCharArray();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < strs.length; i++) {
            switch (strs[i]) {
                case CHAR_BACK_SLASH :
                    sb.append(DQ_BACK_SLASH);
                    break;
                case CHAR_SINGLE_QUOTATION :
                    sb.append(DQ_SINGLE_QUOTATION);
                    break;
                case CHAR_QUOTATION :
                    sb.append(DQ_QUOTATION);
                    break;
                case CHAR_PERCENT :
                    sb.append(DQ_PERCENT);
                    break;
                default :
                    sb.append(strs[i]);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * <pre>
     * \\, \S, \Q, \P 를 각각 \, ', ", % 로 되돌린다. 그 외의 \문자 조합은 버려진다.
     * </pre>
     */
    private String decode(String str) {
        // Reads a backslash and the character after it as one unit. Example: it\Ss becomes it's,
        // and two backslashes become one.
        char[] strs = str.toCharArray();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < strs.length; i++) {
            // A backslash at the very end has nothing after it, so it falls to the else branch and
            // is copied as is.
            if (strs[i] == CHAR_BACK_SLASH && i < strs.length - 1) {
                i++;
                if (strs[i] == CHAR_BACK_SLASH) {
                    sb.append(CHAR_BACK_SLASH);
                } else if (strs[i] == CHAR_S) {
                    sb.append(CHAR_SINGLE_QUOTATION);
                } else if (strs[i] == CHAR_Q) {
                    sb.append(CHAR_QUOTATION);
                } else if (strs[i] == CHAR_P) {
                    sb.append(CHAR_PERCENT);
                }
            } else {
                sb.append(strs[i]);
            }
        }
        return sb.toString();
    }

    /**
     * @distance 부분을 파싱한다.
     */
    private void parseDistance() throws IRException {
        // Reads FIELD('coord';'coord') into a DistanceSet; the bracket is required.
        int idx = getReservedWordIndex(DISTANCE);
        if (!isExistValue(idx)) {
            return;
        }
        String     field = "";
        int argumentCount = parseCommaToBracket(startIndex[idx], endIndex[idx]);
        if (argumentCount != 2) {
            throw new IRException((byte)2 ,"Protocol Error : Incorrect format in "
                    + "@distance. regular format is \"field('coordinates')\"");
        }
        for (int j = sPartIndex[0]; j <= ePartIndex[0]; j++) {
            field += str[j];
        }
        // decoding
        field = decode(field);
        if (field.equals("")) {
            throw new IRException((byte)2 ,"Protocol Error: Distance ID is not defined in @distance.");
        }
        if (field.indexOf(BLANK) != -1) {
            throw new IRException((byte)2 ,"Protocol Error: "
                    + "Distance ID cannot contains empty chractor(space) in @distance.");
        }
        // Splits the bracket at ';', with each item's outer quotes left out of its range.
        int[] subArgumentCounts = parseRoundBracketWithSemicolon(sPartIndex[1], ePartIndex[1]);
        if (subArgumentCounts.length < 1) {
            throw new IRException((byte)2 ,"Protocol Error: Distance ID is not defined in @distance.");
        }
        int idx2 = 0;
        int count = 0;
        String[] tempCoodinates = new String[subArgumentCounts.length];
        // Each item gets exactly one part slot, so item j is read from slot j.
        for (int j = 0; j < subArgumentCounts.length; j++) {
            String temp = "";
            for (int k = sPartIndex[idx2+j]; k <= ePartIndex[idx2+j]; k++) {
                temp += str[k];
            }
            if (temp != "") {
                tempCoodinates[count++] = temp.trim();
            }
        }
        if (tempCoodinates == null || tempCoodinates.toString() == "") {
            throw new IRException((byte)2 ,"Protocol Error: Coodinates is not defined in @distance.");
        }
        DistanceSet distanceSet = new DistanceSet(field, tempCoodinates);
        query.setDistance(distanceSet);
    }

    /**
     * <pre>
     * {@link #parseRoundBracket(int, int)}와 유사하나 ';'(세미콜론)을 기준으로 parsing 하며,
     * 각 값을 감싸는 작은 따옴표는 위치에서 제외한다.
     * </pre>
     */
    private int[] parseRoundBracketWithSemicolon(int sIndex, int eIndex) {
        // Each item must be written as quote, text, quote, right next to its ';' separators: the
        // start skips one character and the end stops before the closing quote. Example:
        // '37.5';'127.0' gives 37.5 and 127.0, each a group of one.
        int argumentCount = 1;
        for (int i = sIndex; i <= eIndex; i++) {
            if (str[i] == SEMICOLON) {
                argumentCount++;
            }
        }
        // The count includes quoted semicolons, so the result is cut at the end, as in
        // parseRoundBracket.
        int[] queryArgumentCount = new int[argumentCount];
        int startIdx = sIndex;
        boolean isCalQuot = false;
        int partArgumentCount = 0;
        int queryArgumentCountIndex = 0;
        int nextArgument = 1;
        // Unlike parseRoundBracket, every ';' outside quotes closes a group of exactly one item,
        // so each returned count is 1.
        for (int i = sIndex; i <= eIndex; i++) {
            switch (str[i]) {
                case SINGLE_QUOTATION :
                    isCalQuot = !isCalQuot;
                    break;
                case SEMICOLON :
                    if (isCalQuot) {
                        break;
                    }
                    if (partArgumentCount >= sPartIndex.length) {
                        ensureCapacity();
                    }
                    sPartIndex[partArgumentCount] = startIdx+1;
                    ePartIndex[partArgumentCount] = i - 2;
                    queryArgumentCount[queryArgumentCountIndex] = nextArgument;
                    partArgumentCount++;
                    queryArgumentCountIndex++;
                    nextArgument = 1;	// init
                    startIdx = i + 1;
                    break;
            }
            if (i == eIndex) {
                if (partArgumentCount >= sPartIndex.length) {
                    ensureCapacity();
                }
                sPartIndex[partArgumentCount] = startIdx+1;
                ePartIndex[partArgumentCount] = i-1;
                queryArgumentCount[queryArgumentCountIndex] = nextArgument;
            }
        }
        if (queryArgumentCount.length == queryArgumentCountIndex + 1) {
            return queryArgumentCount;
        } else {
            int[] new_queryArgumentCount = new int[queryArgumentCountIndex + 1];
            System.arraycopy(queryArgumentCount, 0, new_queryArgumentCount, 0, new_queryArgumentCount.length);
            return new_queryArgumentCount;
        }
    }

    /**
     * 
     * <pre>
     * 질의문을 Query 객체를 생성하는 코드 형태의 문자열로 바꾸어준다.
     * </pre>
     */
    public String parseQuery2Html(Query query)  {
        // Builds newline-separated Java statements that would recreate the Query, indenting array
        // entries with &nbsp; for display in a page; the statements are returned as text.
        StringBuffer buffer = new StringBuffer();

        char[]		_from = query.getFromField();

        int sOption = query.getSearchOption();
        int tOption = query.getThesaurusOption();
        int rOption = query.getRankingOption();
        int cOption = query.getCategoryRankingOption();

        char[] redirect = query.getRedirect();
        char[] recommend = query.getRecommend();

        String queryModifier = query.getQueryModifier();
        String resultModifier = query.getResultModifier();

        char[] stag = query.getHighLightStartTag();
        char[] etag = query.getHighLightEndTag();
        // Tag declarations are emitted only for non-empty tags, while the Query line below refers
        // to startTag and endTag in either case.
        if(stag != null && stag.length != 0 ) {
            buffer.append("char[] startTag = \"" ).append(stag).append("\".toCharArray();").append(NEW_LINE);
        }
        if(etag != null && etag.length != 0 ) {
            buffer.append("char[] endTag = \"" ).append(etag).append("\".toCharArray();").append(NEW_LINE);
        }

        // The QuerySet and Query lines, and querySet.addQuery at the end, appear only when a
        // collection is set.
        if(_from != null && _from.length != 0 ) {
            buffer.append("QuerySet querySet = new QuerySet(1);").append(NEW_LINE);
            buffer.append("Query query = new Query(startTag, endTag);").append(NEW_LINE);
        }
        // Search and thesaurus option lines are always written, with 0 when unset; ranking and
        // category ranking lines appear only for positive values.
        buffer.append(searchOptionString(sOption));
        buffer.append(thesaurusOptionString(tOption));
        buffer.append(rankingOptionString(rOption));
        buffer.append(categoryRankingString(cOption));
        if(_from != null && _from.length != 0 ) {
            buffer.append("query.setFrom(\"").append(_from).append("\");").append(NEW_LINE);
        }
        // Redirect and recommend are written as calls with a searchTerm variable, not with their
        // stored values.
        if(redirect != null && redirect.length != 0 ) {
            buffer.append("query.setRedirect(searchTerm);").append(NEW_LINE);
        }
        if(recommend != null && recommend.length != 0 ) {
            buffer.append("query.setRecommend(searchTerm);").append(NEW_LINE);
        }

        SelectSet[] selectSet = query.getSelectFields();
        if(selectSet != null && selectSet.length > 0 ) {
            buffer.append("SelectSet[] selectSet = new SelectSet[] {").append(NEW_LINE);
            for(int i=0; i<selectSet.length; i++) {
                SelectSet s = selectSet[i];
                buffer.append(getSelectStr(s.getField(),s.getOption(),s.getSummarySize()));
            }
            buffer.append("};").append(NEW_LINE);
        }
        WhereSet[] whereSet = query.getWhereFields();
        if(whereSet != null && whereSet.length > 0 ) {
            buffer.append("WhereSet[] whereSet = new WhereSet[] {").append(NEW_LINE);
            for(int i=0; i<whereSet.length; i++) {
                WhereSet w = whereSet[i];
                buffer.append(getWhereStr(w.getField(),w.getOperation(),w.getKeywords(),w.getWeight()));
            }
            buffer.append("};").append(NEW_LINE);
        }
        FilterSet[] filterSet = query.getFilterFields();
        if(filterSet != null && filterSet.length > 0 ) {
            buffer.append("FilterSet[] filterSet = new FilterSet[] {").append(NEW_LINE);
            for(int i=0; i<filterSet.length; i++) {
                FilterSet f = filterSet[i];
                buffer.append(getFilterStr(f.getOperation(),f.getField(),f.getKeyword(),f.getWeight()));
            }
            buffer.append("};").append(NEW_LINE);
        }
        OrderBySet[] orderBySet = query.getOrderbyFields();
        if(orderBySet != null && orderBySet.length > 0 ) {
            buffer.append("OrderBySet[] orderBySet = new OrderBySet[] {").append(NEW_LINE);
            for(int i=0; i<orderBySet.length; i++) {
                OrderBySet o = orderBySet[i];
                buffer.append(getOrderByStr(o.getOrder(), o.getField(), o.getOperation()));
            }
            buffer.append("};").append(NEW_LINE);
        }
        GroupBySet[] groupBySet = query.getGroupSelectFields();
        if(groupBySet != null && groupBySet.length > 0 ) {
            buffer.append("GroupBySet[] groupBySet = new GroupBySet[] {").append(NEW_LINE);
            for(int i=0; i<groupBySet.length; i++) {
                GroupBySet g = groupBySet[i];
                buffer.append(getGroupByStr(g.getField(),g.getOperation(),g.getArgument(),g.getGroupFilter()));
            }
            buffer.append("};").append(NEW_LINE);
        }
        int resultStart = query.getResultStart();
        int resultEnd = query.getResultEnd();
        // The result line is written only when both numbers lie strictly between Integer.MIN_VALUE
        // and Integer.MAX_VALUE; either extreme suppresses it.
        if( (Integer.MAX_VALUE > resultStart && Integer.MIN_VALUE < resultStart) &&
                (Integer.MAX_VALUE > resultEnd && Integer.MIN_VALUE < resultEnd) ) {
            buffer.append("query.setResult(").append(resultStart).append(", ").append(resultEnd).append(");").append(NEW_LINE);
        }
        // Same rule for the cut-off size: either extreme value leaves the line out.
        int resultCutOffSize = query.getResultCutOffSize();
        if( Integer.MAX_VALUE > resultCutOffSize && Integer.MIN_VALUE < resultCutOffSize) {
            buffer.append("query.setResultCutOffSize(").append(resultCutOffSize).append(");").append(NEW_LINE);
        }
        if(queryModifier != null && !queryModifier.equals("")) {
            buffer.append("query.setQueryModifier(\"").append(queryModifier).append("\");").append(NEW_LINE);
        }
        if (resultModifier != null && !resultModifier.equals("")) {
            buffer.append("query.setResultModifier(\"").append(resultModifier).append("\");").append(NEW_LINE);
        }
        if(_from != null && _from.length != 0 ) {
            buffer.append("querySet.addQuery(query);").append(NEW_LINE);
        }
        return buffer.toString();
    }

    /**
     * <pre>
     * 질의문에 대한 카테고리 랭킹 옵션을 문자열로 바꾸어준다.
     * </pre>
     */
    private String categoryRankingString(int cOption) {
        // isFirst becomes true once a name has been written, so every later name is preceded by '
        // | '. Example: 3 gives MULTI_TERM_WHITESPACE | MULTI_TERM_KOREAN; zero or a negative
        // value gives an empty string.
        StringBuffer buffer = new StringBuffer();
        if (cOption > 0) {
            buffer.append("query.setCategoryRankingOption((byte)(");
            boolean isFirst = false;
            if ((cOption & 0x01) > 0) {
                buffer.append("Protocol.CategoryRankingOption.MULTI_TERM_WHITESPACE");
                isFirst = true;
            }
            if ((cOption & 0x02) > 0) {
                if (isFirst) {
                    buffer.append(" | ");
                }
                buffer.append("Protocol.CategoryRankingOption.MULTI_TERM_KOREAN");
                isFirst = true;
            }
            if ((cOption & 0x04) > 0) {
                if (isFirst) {
                    buffer.append(" | ");
                }
                buffer.append("Protocol.CategoryRankingOption.EQUIV_SYNONYM");
                isFirst = true;
            }
            buffer.append("));").append(NEW_LINE);
        }
        return buffer.toString();
    }

    /**
     * <pre>
     * 질의문에 대한 랭킹 옵션을 문자열로 바꾸어준다.
     * </pre>
     */
    private String rankingOptionString(int rOption) {
        // Same joining as categoryRankingString. Example: 5 gives CATEGORY_RANKING | RANKING_MODEL
        // inside the byte cast.
        StringBuffer buffer = new StringBuffer();
        if (rOption > 0) {
            buffer.append("query.setRankingOption((byte)(");
            boolean isFirst = false;
            if ((rOption & 0x01) > 0) {
                buffer.append("Protocol.RankingOption.CATEGORY_RANKING");
                isFirst = true;
            }
            if ((rOption & 0x02) > 0) {
                if (isFirst) {
                    buffer.append(" | ");
                }
                buffer.append("Protocol.RankingOption.DOCUMENT_RANKING");
                isFirst = true;
            }
            if ((rOption & 0x04) > 0) {
                if (isFirst) {
                    buffer.append(" | ");
                }
                buffer.append("Protocol.RankingOption.RANKING_MODEL");
                isFirst = true;
            }
            buffer.append("));").append(NEW_LINE);
        }
        return buffer.toString();
    }

    /**
     * <pre>
     * 검색 옵션을 문자열로 반환한다.
     * </pre>
     */
    private String searchOptionString(int sOption) {
        // Always emits a setSearchOption line. Five bits, 0x01 to 0x10, are named, and zero or a
        // negative value writes 0. Example: 5 gives CACHE | PERCENT.
        StringBuffer buffer = new StringBuffer();
        buffer.append("query.setSearchOption((byte)(");
        if (sOption > 0) {
            boolean isFirst = false;
            if ((sOption & 0x01) > 0) {
                buffer.append("Protocol.SearchOption.CACHE");
                isFirst = true;
            }
            if ((sOption & 0x02) > 0) {
                if (isFirst) {
                    buffer.append(" | ");
                }
                buffer.append("Protocol.SearchOption.STOPWORD");
                isFirst = true;
            }
            if ((sOption & 0x04) > 0) {
                if (isFirst) {
                    buffer.append(" | ");
                }
                buffer.append("Protocol.SearchOption.PERCENT");
                isFirst = true;
            }
            if ((sOption & 0x08) > 0) {
                if (isFirst) {
                    buffer.append(" | ");
                }
                buffer.append("Protocol.SearchOption.BANNED");
                isFirst = true;
            }
            if ((sOption & 0x10) > 0) {
                if (isFirst) {
                    buffer.append(" | ");
                }
                buffer.append("Protocol.SearchOption.PHRASEEXACT");
                isFirst = true;
            }
        } else {
            buffer.append("0");
        }
        buffer.append("));").append(NEW_LINE);
        return buffer.toString();
    }

    /**
     * <pre>
     * 유사어 옵션을 문자열로 반환한다.
     * </pre>
     */
    private String thesaurusOptionString(int tOption) {
        // Example: 3 gives EQUIV_SYNONYM | QUASI_SYNONYM, and 0 writes 0.
        StringBuffer buffer = new StringBuffer();
        buffer.append("query.setThesaurusOption((byte)(");
        if (tOption > 0) {
            boolean isFirst = false;
            if ((tOption & 0x01) > 0) {
                buffer.append("Protocol.ThesaurusOption.EQUIV_SYNONYM");
                isFirst = true;
            }
            if ((tOption & 0x02) > 0) {
                if (isFirst) {
                    buffer.append(" | ");
                }
                buffer.append("Protocol.ThesaurusOption.QUASI_SYNONYM");
                isFirst = true;
            }
            if ((tOption & 0x04) > 0) {
                if (isFirst) {
                    buffer.append(" | ");
                }
                buffer.append("Protocol.ThesaurusOption.SUPERORDINATE");
                isFirst = true;
            }
            if ((tOption & 0x08) > 0) {
                if (isFirst) {
                    buffer.append(" | ");
                }
                buffer.append("Protocol.ThesaurusOption.HYPONYM");
                isFirst = true;
            }
        } else {
            buffer.append("0");
        }
        buffer.append("));").append(NEW_LINE);
        return buffer.toString();
    }

    /**
     * <pre>
     * GroupBySet을 문자열로 반환한다.
     * </pre>
     */
    private String getGroupByStr(char[] field2, byte operation2,char[] argument2, char[][] groupFilter2) {
        // Only one constant is written, the first match in the order OP_COUNT, OP_RANGE_COUNT,
        // ORDER_NAME, ORDER_COUNT, ORDER_NONE; for 41 (0x29) that is OP_COUNT.
        StringBuffer buffer = new StringBuffer();
        // Three &nbsp; entities indent the entry inside the generated array literal.
        buffer.append(WHITESPACE_HTML).append(WHITESPACE_HTML).append(WHITESPACE_HTML);
        buffer.append("new GroupBySet(");
        if (field2 != null) {
            buffer.append("\"").append(field2);
            buffer.append("\", ");
        }
        if ((operation2 & 0x21) == 0x21) {								// 0x21
            buffer.append("Protocol.GroupBySet.OP_COUNT");
        } else if ((operation2 & 0x22) == 0x22) {							// 0x22
            buffer.append("Protocol.GroupBySet.OP_RANGE_COUNT");
        } else if ((operation2 & 0x24) == 0x24) {							// 0x24
            buffer.append("Protocol.GroupBySet.ORDER_NAME");
        } else if ((operation2 & 0x28) == 0x28) {							// 0x28
            buffer.append("Protocol.GroupBySet.ORDER_COUNT");
        } else if ((operation2 & 0x20) == 0x20) {
            buffer.append("Protocol.GroupBySet.ORDER_NONE");
        }
        buffer.append("\", ");
        if (argument2 != null) {
            buffer.append("\"").append(argument2);
            buffer.append("\", ");
        }
        if (groupFilter2 != null) {
            buffer.append("new String[]{");
            for (int i=0; i<groupFilter2.length; i++) {
                buffer.append("\"").append(groupFilter2[i]).append("\"");
                if(i != groupFilter2.length-1) {
                    buffer.append(",");
                }
            }
            buffer.append("}");
        }
        buffer.append("),").append(NEW_LINE);
        return buffer.toString();
    }

    /**
     * <pre>
     * OrderBySet을 문자열로 반환한다.
     * </pre>
     */
    private String getOrderByStr(boolean order2, char[] field2,byte operation2) {
        // & 0xFF reads the byte as 0 to 255 before comparing it with 0x61 to 0x68, the codes 97 to
        // 104 that parseOrderBy produces.
        StringBuffer buffer = new StringBuffer();
        buffer.append(WHITESPACE_HTML).append(WHITESPACE_HTML).append(WHITESPACE_HTML);
        buffer.append("new OrderBySet(");

        buffer.append((order2 == true)?"true":"false");
        buffer.append(", ");

        if (field2 != null) {
            buffer.append("\"").append(field2);
            buffer.append("\", ");
        }
        if((operation2 & 0xFF) == 0x61) {
            buffer.append("Protocol.OrderBySet.OP_PREWEIGHT");
        } else if ((operation2 & 0xFF) == 0x62) {
            buffer.append("Protocol.OrderBySet.OP_POSTWEIGHT");
        } else if ((operation2 & 0xFF) == 0x63) {
            buffer.append("Protocol.OrderBySet.OP_NONE");
        } else if ((operation2 & 0xFF) == 0x64) {
            buffer.append("Protocol.OrderBySet.OP_MERGEWEIGHT");
        } else if ((operation2 & 0xFF) == 0x65) {
            buffer.append("Protocol.OrderBySet.OP_ADDWEIGHT");
        } else if ((operation2 & 0xFF) == 0x66) {
            buffer.append("Protocol.OrderBySet.OP_DISTANCE");
        } else if ((operation2 & 0xFF) == 0x67) {
            buffer.append("Protocol.OrderBySet.OP_DISTANCE_PREWEIGHT");
        } else if ((operation2 & 0xFF) == 0x68) {
            buffer.append("Protocol.OrderBySet.OP_DISTANCE_POSTWEIGHT");
        }
        buffer.append("),").append(NEW_LINE);
        return buffer.toString();
    }

    /**
     * <pre>
     * FilterSet을 문자열로 반환한다.
     * </pre>
     */
    private String getFilterStr(byte operation2, char[] field2, char[][] keyword2,int weight2) {
        // One operation constant is chosen by exact comparison of the whole value. WEIGHT_ADJUST
        // and CONDITION_ALL are written only when the value is exactly 16 or 32.
        StringBuffer buffer = new StringBuffer();
        buffer.append(WHITESPACE_HTML).append(WHITESPACE_HTML).append(WHITESPACE_HTML);
        buffer.append("new FilterSet(");
        buffer.append("(byte)(");

        boolean isFirst = false;
        if((operation2 & 0xFF) == 1) {					// 0x01
            buffer.append("Protocol.FilterSet.OP_MATCH");
            isFirst = true;
        } else if ((operation2 & 0xFF) == 2) {				// 0x02
            buffer.append("Protocol.FilterSet.OP_NOT");
            isFirst = true;
        } else if ((operation2 & 0xFF) == 3) {				// 0x03
            buffer.append("Protocol.FilterSet.OP_RANGE");
            isFirst = true;
        } else if ((operation2 & 0xFF) == 4) {
            buffer.append("Protocol.FilterSet.OP_PARTIAL");
            isFirst = true;
        } else if ((operation2 & 0xFF) == 5) {
            buffer.append("Protocol.FilterSet.OP_PREFIX_MATCH");
            isFirst = true;
        } else if ((operation2 & 0xFF) == 6) {
            buffer.append("Protocol.FilterSet.OP_SUFFIX_MATCH");
            isFirst = true;
        } else if ((operation2 & 0xFF) == 7) {
            buffer.append("Protocol.FilterSet.OP_PARTIAL_NOT");
            isFirst = true;
        } else if ((operation2 & 0xFF) == 8) {
            buffer.append("Protocol.FilterSet.OP_PREFIX_NOT");
            isFirst = true;
        } else if ((operation2 & 0xFF) == 9) {
            buffer.append("Protocol.FilterSet.OP_SUFFIX_NOT");
            isFirst = true;
        } else if ((operation2 & 0xFF) == 10) {
            buffer.append("Protocol.FilterSet.OP_SECURE");
            isFirst = true;
        } else if ((operation2 & 0xFF) == 14) {
            buffer.append("Protocol.FilterSet.OP_SECURE_ECM");
            isFirst = true;
        } else if ((operation2 & 0xFF) == 15) {
            buffer.append("Protocol.FilterSet.OP_SECURE_ECM_NOT");
            isFirst = true;
        } else if ((operation2 & 0xFF) == 11) {
            buffer.append("Protocol.FilterSet.OP_DISTANCE_NEAR");
            isFirst = true;
        } else if ((operation2 & 0xFF) == 12) {
            buffer.append("Protocol.FilterSet.OP_DISTANCE_FAR");
            isFirst = true;
        } else if ((operation2 & 0xFF) == 13) {
            buffer.append("Protocol.FilterSet.OP_DISTANCE_RANGE");
            isFirst = true;
        } else if ((operation2 & 0xFF) == 65) {
            buffer.append("Protocol.FilterSet.OP_ADDWEIGHT");
            isFirst = true;
        } else if ((operation2 & 0xFF) == 66) {
            buffer.append("Protocol.FilterSet.OP_MERGEWEIGHT");
            isFirst = true;
        }
        if ((operation2 & 0xFF) == 16) {				// 0x10
            if (isFirst) {
                buffer.append(" | ");
            }
            buffer.append("Protocol.FilterSet.OP_WEIGHT_ADJUST");
            isFirst = true;
        }
        if ((operation2 & 0xFF) == 32) {				// 0x20
            if (isFirst) {
                buffer.append(" | ");
            }
            buffer.append("Protocol.FilterSet.OP_CONDITION_ALL");
        }

        buffer.append("), ");
        buffer.append("\"");
        // All keywords go into one quoted string joined by ', ', followed by the weight.
        for (int i = 0; i < keyword2.length; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            buffer.append(keyword2[i]);
        }
        buffer.append("\", ");
        buffer.append(weight2);
        buffer.append(")").append(NEW_LINE);
        return buffer.toString();
    }

    /**
     * <pre>
     * WhereSet을 문자열로 반환한다.
     * </pre>
     */
    private String getWhereStr(char[] field2, byte option2,char[][] keywords2, int[] weight2) {
        // The option is matched exactly against single codes, so at most one constant is written.
        StringBuffer buffer = new StringBuffer();
        buffer.append(WHITESPACE_HTML).append(WHITESPACE_HTML).append(WHITESPACE_HTML);
        buffer.append("new WhereSet(");
        if( field2 != null) {
            buffer.append("\"").append(field2);
            buffer.append("\", ");
        }
        if ((option2 & 0xFF) == 1) {									// 0x01
            buffer.append("Protocol.WhereSet.OP_HASALL");
        } else if ((option2 & 0xFF) == 2) {							// 0x02
            buffer.append("Protocol.WhereSet.OP_HASANY");
        } else if ((option2 & 0xFF) == 5) {							// 0x05
            buffer.append("Protocol.WhereSet.OP_AND");
        } else if ((option2 & 0xFF) == 6) {							// 0x06
            buffer.append("Protocol.WhereSet.OP_OR");
        } else if ((option2 & 0xFF) == 7) {							// 0x07
            buffer.append("Protocol.WhereSet.OP_NOT");
        } else if ((option2 & 0xFF) == 9) {							// 0x09
            buffer.append("Protocol.WhereSet.OP_BRACE_OPEN");
        } else if ((option2 & 0xFF) == 10) {							// 0x0A
            buffer.append("Protocol.WhereSet.OP_BRACE_CLOSE");
        } else if ((option2 & 0xFF) == 4) {							// 0x04
            buffer.append("Protocol.WhereSet.OP_SEMIHASANY");
        } else if ((option2 & 0xFF) == 16) {							// 0x10
            buffer.append("Protocol.WhereSet.EQUIV_SYNONYM");
        } else if ((option2 & 0xFF) == 32) {							// 0x20
            buffer.append("Protocol.WhereSet.QUASI_SYNONYM");
        } else if ((option2 & 0xFF) == 8) {							// 0x08
            buffer.append("Protocol.WhereSet.OP_WEIGHTAND");
        } else if ((option2 & 0xFF) == 3) {							// 0x03
            buffer.append("Protocol.WhereSet.OP_HASANYONE");
        }
        // When keywords and weights exist, a searchTerm placeholder and only the first weight
        // follow.
        if (keywords2 != null && weight2 != null)
        {
            buffer.append(", ").append("searchTerm").append(", ");
            buffer.append(weight2[0]);
        }
        buffer.append("),").append(NEW_LINE);
        return buffer.toString();
    }

    /**
     * <pre>
     * SelectSet을 문자열로 반환한다.
     * </pre>
     */
    private String getSelectStr(char[] field2,byte option2,int summarySize2) {
        // NONE is written when no bit except 0x10 is set, as for 0 or 16; otherwise each matching
        // option is named. Example: 22 gives HIGHLIGHT | SYNONYM_HIGHLIGHT.
        StringBuffer buffer = new StringBuffer();
        buffer.append(WHITESPACE_HTML).append(WHITESPACE_HTML).append(WHITESPACE_HTML);
        buffer.append("new SelectSet(\"");
        buffer.append(field2);
        buffer.append("\", ");
        buffer.append("(byte)(");

        boolean isFirst = false;
        if(((option2 & ~0x10) == 0)){
            buffer.append("Protocol.SelectSet.NONE");
        } else {
            if ((option2 & 0x11) == 0x11) {						// 0x11
                buffer.append("Protocol.SelectSet.SUMMARIZE");
                isFirst = true;
            }
            if((option2 & 0x12) == 0x12) {						// 0x12
                if (isFirst) {
                    buffer.append(" | ");
                }
                buffer.append("Protocol.SelectSet.HIGHLIGHT");
                isFirst = true;
            }
            if((option2 & 0x14) == 0x14) {						// 0x14
                if (isFirst) {
                    buffer.append(" | ");
                }
                buffer.append("Protocol.SelectSet.SYNONYM_HIGHLIGHT");
                isFirst = true;
            }
            if((option2 & 0x18) == 0x18) {						// 0x18
                if (isFirst) {
                    buffer.append(" | ");
                }
                buffer.append("Protocol.SelectSet.DISTANCE");
                isFirst = true;
            }
        }
        buffer.append(")");
        // A negative summary size is left out.
        if (summarySize2 >= 0) {
            buffer.append(", ").append(summarySize2).append("),");
        } else {
            buffer.append("),");
        }
        buffer.append(NEW_LINE);
        return buffer.toString();
    }

    // test
    public static void main(String[] args) throws IRException {
        // Builds a sample Query, prints the text from queryToString, then prints the Query that
        // parseQuery builds from that text.
        Query q = null;
        SelectSet[] selectSet = null;
        WhereSet[] whereSet = null;
        FilterSet[] filterBy = null;

        String collection = "SAMPLE_COLLECTION";
        String profile= "profile1";

        String[] selectField = {"ID", "NAME", "PRICE", "CATID", "NEWCATID", "WEIGHT"};
        // (byte) 16 is 0x10, written as NONE; (byte) 22 is 0x16, written as
        // HIGHLIGHT;SYNONYM_HIGHLIGHT.
        selectSet = new SelectSet[] {
                new SelectSet(selectField[0] , (byte) 16),
                new SelectSet(selectField[1] , (byte) 22),
                new SelectSet(selectField[2] , (byte) 16),
                new SelectSet(selectField[3] , (byte) 16),
                new SelectSet(selectField[4] , (byte) 16),
                new SelectSet(selectField[5] , (byte) 16)
        };

        String[] whereField = {"NAME"};
        whereSet = new WhereSet[] {
                new WhereSet(whereField[0], (byte) 1, "침구", 100)
        };
        OrderBySet[] order = {
                new OrderBySet(false, "WEIGHT", (byte) 99)
        };

        // (byte) 41 is 0x29, written as COUNT;ORDER_COUNT.
        GroupBySet[] groupBys = {
                new GroupBySet("BRAND" , (byte) 41, "ASC", "")
        };
        // 65 and 66 are ADDWEIGHT and MERGEWEIGHT; 17 is WEIGHT_ADJUST together with MATCH.
        filterBy = new FilterSet[] {
                new FilterSet((byte) 65, "FLT_INT", ""),
                new FilterSet((byte) 66, "FLT_INT2", ""),
                new FilterSet((byte) 17, "FLT_INT" , "11", 1000),
        };

        char[] startTag = "<b>".toCharArray();
        char[] endTag = "</b>".toCharArray();
        q = new Query(startTag, endTag);
        // The option values set below are written as plain numbers in the @from groups, which
        // parseFrom reads back as numeric options.
        q.setSearchOption(0x000000);
        q.setSelect(selectSet);
        q.setWhere(whereSet);
        q.setOrderby(order);
        q.setFilter(filterBy);
        q.setGroupBy(groupBys);
        q.setFrom(collection);
        q.setProfile(profile);
        q.setThesaurusOption(0x000003);
        q.setValue("synonymWeight", "0.1");
        q.setValue("quasiSynonymWeight", "0.1");
        q.setRankingOption(0x000001);
        q.setCategoryRankingOption(0x000002);
        q.setKeywordProfile(true);
        q.setResult(0, 20);
        q.setDebug(true);
        q.setLoggable(true);
        q.setPrintQuery(true);
        q.setRecommend("추천어");
        q.setRedirect("바로가기");

        QueryParser queryParser = new QueryParser();
        // Serialises, then parses the text back on the same parser instance.
        String queryString = queryParser.queryToString(q);
        System.out.println(queryString);
        Query query2 = queryParser.parseQuery(queryString);
        System.out.println(query2);
    }
}
