/*
 * Collects the one-byte codes used in protocol messages, grouped by the clause or option they
 * belong to, and a bit test for combined option bytes. Codes in FilterSet, WhereSet, OrderBySet
 * and similar groups are distinct values within their group. SearchOption, ThesaurusOption,
 * RankingOption, CategoryRankingOption and DistanceOption hold single-bit values that can be ORed
 * into one byte and tested with checkOption. The same byte value recurs across groups: 0x41 is
 * FilterSet.OP_ADDWEIGHT, WhereSet.OP_RIGHT_TRUNCATION and GroupResult.INT_RESULT, so a code only
 * has meaning together with its group.
 */
package com.seldatix.ir.common.msg.protocol;

public class Protocol {

    /**
     * Values 0x01 to 0x10 are numbered in sequence and are not single bits, so each identifies one
     * operation and two of them cannot be ORed and told apart; OP_CONDITION_ALL at 0x20 and the
     * weight codes at 0x41 and 0x42 sit outside that run.
     */
    public class FilterSet {
        public static final byte OP_MATCH = 0x01;
        public static final byte OP_NOT = 0x02;
        public static final byte OP_RANGE = 0x03;
        public static final byte OP_PARTIAL = 0x04;
        public static final byte OP_PREFIX_MATCH = 0x05;
        public static final byte OP_SUFFIX_MATCH = 0x06;
        public static final byte OP_PARTIAL_NOT = 0x07;
        public static final byte OP_PREFIX_NOT = 0x08;
        public static final byte OP_SUFFIX_NOT = 0x09;
        public static final byte OP_SECURE = 0x0a;
        public static final byte OP_DISTANCE_NEAR = 0x0b;
        public static final byte OP_DISTANCE_FAR = 0x0c;
        public static final byte OP_DISTANCE_RANGE = 0x0d;
        public static final byte OP_SECURE_ECM = 0x0e;
        public static final byte OP_SECURE_ECM_NOT = 0x0f;
        public static final byte OP_WEIGHT_ADJUST = 0x10;
        public static final byte OP_ADDWEIGHT = 0x41;
        public static final byte OP_MERGEWEIGHT = 0x42;

        public static final byte OP_CONDITION_ALL = 0x20;
    }

    /**
     * NONE is 0x10 and each other code is 0x10 plus one distinct low bit, so codes ORed together
     * keep their low bits apart. SUMMARIZE | HIGHLIGHT is 0x13, checkOption(HIGHLIGHT, 0x13) is
     * true and checkOption(DISTANCE, 0x13) is false.
     */
    public class SelectSet {
        public static final byte SUMMARIZE = 0x11;
        public static final byte HIGHLIGHT = 0x12;
        public static final byte SYNONYM_HIGHLIGHT = 0x14;
        public static final byte DISTANCE = 0x18;
        public static final byte NONE = 0x10;
    }

    /**
     * The OP_ codes share the 0x20 bit with ORDER_NONE, and the ORDER_ codes add 0x04 or 0x08 to
     * it, so an ORDER_ code and an OP_ code can be ORed into one byte without their low bits
     * colliding, e.g. OP_COUNT | ORDER_NAME is 0x25.
     */
    public class GroupBySet {
        public static final byte OP_COUNT = 0x21;
        public static final byte OP_RANGE_COUNT = 0x22;

        public static final byte ORDER_NAME = 0x24;
        public static final byte ORDER_COUNT = 0x28;
        public static final byte ORDER_NONE = 0x20;
    }

    public class WhereSet {
        public static final byte OP_HASALL = 0x01;
        public static final byte OP_HASANY = 0x02;
        public static final byte OP_HASANYONE = 0x03;
        public static final byte OP_SEMIHASANY = 0x04;
        public static final byte OP_AND = 0x05;
        public static final byte OP_OR = 0x06;
        public static final byte OP_NOT = 0x07;
        public static final byte OP_WEIGHTAND = 0x08;
        public static final byte OP_BRACE_OPEN = 0x09;
        public static final byte OP_BRACE_CLOSE = 0x0a;
        public static final byte OP_HASALLONE = 0x0b;


        /**
         * NO_HIGHLIGHT equals EQUIV_SYNONYM | QUASI_SYNONYM, so checkOption(EQUIV_SYNONYM,
         * NO_HIGHLIGHT) returns true.
         */
        public static final byte EQUIV_SYNONYM = 0x10;
        public static final byte QUASI_SYNONYM = 0x20;
        public static final byte NO_HIGHLIGHT = 0x30;
        
        /**
         * Every truncation code includes the 0x40 bit of OP_TRUNCATION plus at most one low bit,
         * so checkOption(OP_TRUNCATION, code) is true for all five.
         */
        public static final byte OP_TRUNCATION				 = 0x40;
        public static final byte OP_RIGHT_TRUNCATION         = 0x41;
        public static final byte OP_LEFT_TRUNCATION          = 0x42;
        public static final byte OP_CENTER_TRUNCATION        = 0x44;
        public static final byte OP_RIGHT_LEFT_TRUNCATION    = 0x48;
    }

    public class GroupResult {
        public static final byte INT_RESULT = 0x41;
        public static final byte FLOAT_RESULT = 0x42;
    }

    public class Result {
        public static final byte TOTAL_RESULT_COUNT_ACTUAL = 0x51;
        public static final byte TOTAL_RESULT_COUNT_GUESS = 0x52;
    }

    public class OrderBySet {

        public static final byte OP_PREWEIGHT = 0x61;
        public static final byte OP_POSTWEIGHT = 0x62;
        public static final byte OP_NONE = 0x63;
        public static final byte OP_MERGEWEIGHT = 0x64;
        public static final byte OP_ADDWEIGHT = 0x65;

        public static final byte OP_DISTANCE = 0x66;
        public static final byte OP_DISTANCE_PREWEIGHT = 0x67;
        public static final byte OP_DISTANCE_POSTWEIGHT = 0x68;
    }

    /**
     * Single-bit flags combined by OR. With CACHE | PERCENT = 0x05, checkOption(PERCENT, 0x05) is
     * true and checkOption(STOPWORD, 0x05) is false.
     */
    public class SearchOption {
        public static final byte CACHE = 0x1;
        public static final byte STOPWORD = 0x2;
        public static final byte PERCENT = 0x4;
        public static final byte BANNED = 0x8;
        public static final byte PHRASEEXACT = 0x10;
    }

    public class ThesaurusOption {
        public static final byte NONE = 0x00;
        public static final byte EQUIV_SYNONYM = 0x1;
        public static final byte QUASI_SYNONYM = 0x2;
        public static final byte SUPERORDINATE = 0x4;
        public static final byte HYPONYM = 0x8;
    }
    
    public class RankingOption {
    	public static final byte CATEGORY_RANKING = 0x1;
    	public static final byte DOCUMENT_RANKING = 0x2;
    	public static final byte RANKING_MODEL = 0x4;
    }
    
    public class CategoryRankingOption {
    	public static final byte MULTI_TERM_WHITESPACE = 0x1;
    	public static final byte MULTI_TERM_KOREAN = 0x2;
    	public static final byte EQUIV_SYNONYM = 0x4;
    	public static final byte QUASI_SYNONYM = 0x8;
    }
    
    public class DistanceOption {
        public static final byte NONE = 0x0;
        public static final byte DISTANCE_FILTER = 0x1;
        public static final byte DISTANCE_RANKING = 0x2;
        public static final byte DISTANCE_SELECT = 0x4;
    }

    /**
     * Masks ored with toCheck and compares the result to toCheck, so it returns true when every
     * bit set in toCheck is also set in ored. A toCheck of zero, such as ThesaurusOption.NONE or
     * DistanceOption.NONE, is therefore always reported present, whatever ored holds.
     */
    public static final boolean checkOption(byte toCheck, byte ored) {
        if ((ored & toCheck) == toCheck) {
            return true;
        } else {
            return false;
        }
    }

}
