/*
 * Shared protocol constants for query messages: string keys plus the values "true" and "false" for
 * named options, byte codes for filter, select, group, where, result-count and sort operations,
 * and single-bit masks packed into option bytes. The codes are plain numbers with no type checks,
 * so writer and reader must agree on which family a byte belongs to. checkOption is the only logic
 * here; it tests masks against a received option byte.
 */
package com.seldatix.ir.common.msg.protocol.oldjava;

public class Protocol {
	public static final String CUT_OFF_SIZE = "cutOffSize";
	public static final String MAX_HIGHLIGHT = "maxHighlight";
	public static final String USERNAME = "userName";
	public static final String EXT_DATA = "extData";

	public static final String DEBUG = "debug";
	public static final String SEARCH = "search";
	public static final String RECOMMEND = "recommend";
	public static final String REDIRECT = "redirect";
	public static final String FAULTLESS = "faultless";
    public static final String IGNORE_BROKER_TIMEOUT = "ignoreBrokerTimeout";
	public static final String PAGING_INFO = "pagingInfo";
	public static final String PREVIOUS = "previous";

	public static final String TRUE = "true";
	public static final String FALSE = "false";
	/**
	 * Filter operation codes run 1 through 13, then 16 and 32. Codes are unique only within a
	 * family: SELECT_NONE also equals 16 and GROUP_ORDER_NONE also equals 32, so the field a byte
	 * came from decides its meaning.
	 */
	public static final byte FILTER_OP_MATCH = 1;
	public static final byte FILTER_OP_NOT = 2;
	public static final byte FILTER_OP_RANGE = 3;
	public static final byte FILTER_OP_PARTIAL = 4;
	public static final byte FILTER_OP_PREFIX_MATCH = 5;
	public static final byte FILTER_OP_SUFFIX_MATCH = 6;
	public static final byte FILTER_OP_PARTIAL_NOT = 7;
	public static final byte FILTER_OP_PREFIX_NOT = 8;
	public static final byte FILTER_OP_SUFFIX_NOT = 9;
	public static final byte FILTER_OP_SECURE = 10;
	public static final byte FILTER_OP_DISTANCE_NEAR = 11;
	public static final byte FILTER_OP_DISTANCE_FAR = 12;
	public static final byte FILTER_OP_DISTANCE_RANGE = 13;
	public static final byte FILTER_OP_WEIGHT_ADJUST = 16;
	public static final byte FILTER_OP_CONDITION_ALL = 32;

	public static final byte SELECT_SUMMARIZE = 17;
	public static final byte SELECT_HIGHLIGHT = 18;
    public static final byte SELECT_SYNONYM_HIGHLIGHT = 20;
    public static final byte SELECT_DISTANCE = 21;
	public static final byte SELECT_NONE = 16;

	public static final byte GROUP_OP_COUNT = 33;
	public static final byte GROUP_OP_RANGE_COUNT = 34;
	public static final byte GROUP_ORDER_NAME = 36;
	public static final byte GROUP_ORDER_COUNT = 40;

	public static final byte GROUP_ORDER_NONE = 32;

	public static final byte WHERE_OP_HASALL = 49;
	public static final byte WHERE_OP_HASANY =	50;
	public static final byte WHERE_OP_AND = 51;
	public static final byte WHERE_OP_OR = 52;
	public static final byte WHERE_OP_NOT = 53;
	public static final byte WHERE_OP_BRACE_OPEN = 54;
	public static final byte WHERE_OP_BRACE_CLOSE = 55;
	public static final byte WHERE_OP_SEMIHASANY = 56;

	public static final byte WHERE_SYNONYM = 64;
	public static final byte GROUP_INT_RESULT = 65;
	public static final byte GROUP_FLOAT_RESULT = 66;

	public static final byte TOTAL_RESULT_COUNT_ACTUAL = 81;
	public static final byte TOTAL_RESULT_COUNT_GUESS = 82;

	public static final byte SORT_OP_PREWEIGHT = 97;
	public static final byte SORT_OP_POSTWEIGHT = 98;
	public static final byte SORT_OP_NONE = 99;
	public static final byte SORT_OP_MERGEWEIGHT = 100;
	public static final byte SORT_OP_ADDWEIGHT = 101;
	public static final byte SORT_OP_DISTANCE = 103;
	public static final byte SORT_OP_DISTANCE_PREWEIGHT = 104;
	public static final byte SORT_OP_DISTANCE_POSTWEIGHT = 105;


	// ExtendedOption bit operation value
	public static final byte CACHE        = (byte)0x01;
	public static final byte SYNONYM      = (byte)0x02;
	public static final byte STOPWORD     = (byte)0x04;
	public static final byte PERCENT      = (byte)0x08;
	public static final byte BANNED       = (byte)0x20; // 2^5

	// ResultOption bit operation value
	public static final byte CATEGORY_RANKING = (byte)0x01;
	/**
	 * The ResultOption and Distance masks reuse the low bits 0x01, 0x02 and 0x04 of the
	 * ExtendedOption masks, so each mask only makes sense against its own option byte.
	 */
	public static final byte DOCUMENT_RANKING = (byte)0x02;
	public static final byte RANKING_MODEL = (byte)0x04;
	
    // Distance
    public static final byte NONE = (byte)0x00;
    public static final byte DISTANCE_FILTER    = (byte)0x01;
    public static final byte DISTANCE_RANKING   = (byte)0x02;
    public static final byte DISTANCE_SELECT    = (byte)0x04;

    /**
     * Returns true only when every bit of option is also set in inOption. With option SYNONYM
     * (0x02) and inOption 0x03, 0x03 & 0x02 is 0x02, so the result is true. A combined option 0x03
     * against inOption 0x01 yields 0x01 and false. NONE (0x00) always passes, because x & 0 is
     * always 0.
     */
    public static boolean checkOption(byte option, byte inOption) {
        if ((inOption & option) == option) {
            return true;
        }
        return false;
    }
}
