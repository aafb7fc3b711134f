/*
 * Defines the byte and string codes that both ends of the search message protocol share, grouped
 * by query part into nested classes, plus checkOption for testing flag bytes. A code is unique
 * only within its own nested class: 0x01 is both FilterSet.OP_MATCH and WhereSet.OP_HASALL, so
 * whoever reads a byte must know which set it belongs to. Apart from their NONE values, the option
 * classes use distinct single bits, so their values can be ORed into one byte and tested with
 * checkOption. The sequential operation codes overlap bitwise, so they have to be compared whole
 * with ==.
 */
package com.seldatix.ir.common.msg.protocol;

public class Protocol {
	
	/**
	 * Returns true only when every bit set in toCheck is also set in ored, not when just any of
	 * them is. Example: ored = SearchOption.CACHE | SearchOption.PERCENT = 0x05; checking PERCENT
	 * gives 0x05 & 0x04 = 0x04, so true, while checking STOPWORD gives 0x05 & 0x02 = 0, so false.
	 * A toCheck of 0x00, such as DistanceOption.NONE, always returns true because x & 0 is 0.
	 */
	public static final boolean checkOption(byte toCheck, byte ored) {
		if ((ored & toCheck) == toCheck)
			return true;
		return false;
	}
	
	/**
	 * These nested classes are inner, not static, but their fields are compile-time constants, so
	 * code reads them as Protocol.Result.TOTAL_RESULT_COUNT_ACTUAL without creating any instance.
	 */
	public class Result {
		public static final byte TOTAL_RESULT_COUNT_ACTUAL = 0x51;
		public static final byte TOTAL_RESULT_COUNT_GUESS = 0x52;
	}
	
	/**
	 * Unlike the other sets, these codes are strings, so comparing them needs String.equals rather
	 * than ==.
	 */
	public class CategoryOption {
		public static final String OP_SEARCH = "search"; 
		public static final String OP_DEBUG = "debug";
		
		public static final String OP_CATEGORY_FIELD = "category-field";
		public static final String OP_CATEGORY_KEYWORD = "category-keyword";
		public static final String OP_CATEGORY_OPTION = "category-option";
		public static final String OP_CATEGORY_RESULT_SIZE = "category-resultSize";
		public static final String OP_CATEGORY_STOPWORD = "category-stopword";
		public static final String OP_CATEGORY_RECOMMEND = "category-recommend";
		
		public static final String OP_RESULT_CATEGORY = "result-category";
		public static final String OP_RESULT_PROB = "result-prob";
	}
	
	/**
	 * These are whole operation codes, not bits. OP_RANGE (0x03) contains the bits of OP_MATCH
	 * (0x01), so checkOption(OP_MATCH, OP_RANGE) is true. A filter's operation must therefore be
	 * compared with ==.
	 */
	public class FilterSet {
		public static final byte OP_MATCH = 0x01; // PROPERTY='VALUE';
		public static final byte OP_NOT = 0x02; // NOT PROPERTY = 'VALUE';
		public static final byte OP_RANGE = 0x03;
		public static final byte OP_PARTIAL = 0x04; // PARTIAL(PROPERTY, VALUE);
		public static final byte OP_PREFIX_MATCH = 0x05; // PREFIX(LOS ANGELES)
		public static final byte OP_SUFFIX_MATCH = 0x06; // SUFFIX(ANGELES)
		public static final byte OP_PARTIAL_NOT = 0x07;
		public static final byte OP_PREFIX_NOT = 0x08;
		public static final byte OP_SUFFIX_NOT = 0x09;
		public static final byte OP_SECURE = 0x0A;
		public static final byte OP_DISTANCE_NEAR = 0x0B;
		public static final byte OP_DISTANCE_FAR = 0x0C;
		public static final byte OP_DISTANCE_RANGE = 0x0D;
		public static final byte OP_SECURE_ECM = 0x0E;
		public static final byte OP_SECURE_ECM_NOT = 0x0F;
		public static final byte OP_WEIGHT_ADJUST = 0x10;
		public static final byte OP_CONDITION_ALL = 32;
		
		public static final byte OP_ADDWEIGHT = (byte) 0x41;
		public static final byte OP_MERGEWEIGHT = (byte) 0x42;
	}
	
	/**
	 * Casting 0x80 and above to byte makes these values negative: 0x80 becomes -128 and 0x81
	 * becomes -127. Read them as bytes, or mask them with 0xFF before using them as unsigned ints.
	 * Filter and OrderBy reuse the same numbers, so the surrounding message decides which meaning
	 * applies.
	 */
	public class TriggerSet {
		
		public class Filter {
			
			public static final byte TRIGGER_OPERATION = (byte) 0x80;
			public static final byte OP_MATCH = (byte) 0x81;
			public static final byte OP_NOT = (byte) 0x82;
			public static final byte OP_RANGE = (byte) 0x83;
			public static final byte OP_VALUE_MATCH = (byte) 0x84;
			public static final byte OP_VALUE_NOT = (byte) 0x85;
			public static final byte OP_VALUE_RANGE = (byte) 0x86;
		}
		
		public class OrderBy {
			
			public static final byte TRIGGER_OPERATION = (byte) 0x80;
			public static final byte OP_PREWEIGHT = (byte) 0x81;
			public static final byte OP_POSTWEIGHT = (byte) 0x82;
			public static final byte OP_NONE = (byte) 0x83;
		}
	}
	
	/**
	 * Values 0x01 to 0x0f are consecutive operator codes. Every truncation value carries the 0x40
	 * bit, so checkOption(OP_TRUNCATION, OP_LEFT_TRUNCATION) is true (0x42 & 0x40 = 0x40), while
	 * the specific kinds differ only in their low bits.
	 */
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
		
		public static final byte EQUIV_SYNONYM = 0x10;
		public static final byte QUASI_SYNONYM = 0x20;
		public static final byte NO_HIGHLIGHT = 0x30;
		public static final byte OP_TRUNCATION = 0x40;
		public static final byte OP_RIGHT_TRUNCATION = 0x41;
		public static final byte OP_LEFT_TRUNCATION = 0x42;
		public static final byte OP_CENTER_TRUNCATION = 0x44;
		public static final byte OP_RIGHT_LEFT_TRUNCATION = 0x48;
		
		public static final byte OP_PROXIMITY_NEAR = 0x0c;
		public static final byte OP_PROXIMITY_WITHIN = 0x0d;
		public static final byte OP_DATE_RANGE = 0x0e;
		public static final byte OP_N_OF_M = 0x0f;
	}
	
	/**
	 * The codes fall into bands by high nibble: 0x1x counts, 0x2x numeric aggregates and 0x3x date
	 * operations, with GROUP_COUNT, GROUP_OPERATION and GROUP_DATE as the band bases. ORDER_NAME
	 * (0x40) and ORDER_COUNT (0x80, which is -128 as a byte) use bits that no band code sets, so
	 * ORing an order value onto a code leaves the code's own bits intact.
	 */
	public class GroupBySet {
		public static final byte GROUP_COUNT = 0x10;
		public static final byte OP_COUNT = 0x11;
		public static final byte OP_RANGE_COUNT = 0x12;
		public static final byte OP_GROUP_IN_GROUP = 0x14;

		public static final byte GROUP_OPERATION = 0x20;
		public static final byte OP_INT_SUMMATION = 0x21;
		public static final byte OP_FLOAT_SUMMATION = 0x22;
		public static final byte OP_INT_AVG = 0x23;
		public static final byte OP_FLOAT_AVG = 0x24;
		public static final byte OP_INT_MAX = 0x25;
		public static final byte OP_INT_MIN = 0x26;
		public static final byte OP_FLOAT_MAX = 0x27;
		public static final byte OP_FLOAT_MIN = 0x28;
		public static final byte OP_DOUBLE_SUMMATION = 0x29;
		public static final byte OP_DOUBLE_AVG = 0x2a;
		public static final byte OP_DOUBLE_MAX = 0x2b;
		public static final byte OP_DOUBLE_MIN = 0x2c;
		public static final byte OP_LONG_SUMMATION = 0x2d;
		public static final byte OP_LONG_AVG = 0x2e;
		public static final byte OP_LONG_MAX = 0x2f;
		public static final byte OP_LONG_MIN = 0x20;

		public static final byte GROUP_DATE = 0x30;
		public static final byte OP_DATE_COUNT = 0x31;
		public static final byte OP_DATE_GROUP_IN_GROUP = 0x32;
		public static final byte OP_DATE_SUMMATION = 0x33;
		public static final byte OP_DATE_AVG = 0x34;
		public static final byte OP_DATE_MAX = 0x35;
		public static final byte OP_DATE_MIN = 0x36;

		public static final byte ORDER_NONE = (byte) 0x00;
		public static final byte ORDER_NAME = (byte) 0x40;
		public static final byte ORDER_COUNT = (byte) 0x80;
	}
	
	/**
	 * Every value carries NONE's 0x10 bit and adds one distinct low bit. Example: SUMMARIZE |
	 * HIGHLIGHT = 0x13; checkOption(HIGHLIGHT, 0x13) is true because 0x13 & 0x12 = 0x12, while
	 * checkOption(DISTANCE, 0x13) is false because 0x13 & 0x18 = 0x10. checkOption(NONE, x) is
	 * true for every value here.
	 */
	public class SelectSet {
		public static final byte SUMMARIZE = 0x11;
		public static final byte HIGHLIGHT = 0x12;
		public static final byte SYNONYM_HIGHLIGHT = 0x14;
		public static final byte DISTANCE = 0x18;
		public static final byte NONE = 0x10;
	}
	
	public class GroupResult {
		public static final byte INT_RESULT = 0x41;
		public static final byte FLOAT_RESULT = 0x42;
		public static final byte OPERATION_RESULT = 0x20;
		public static final byte LONG_SUMMATION_RESULT = 0x21;
		public static final byte DOUBLE_SUMMATION_RESULT = 0x23;
		public static final byte AVG_RESULT = 0x25;
	}
	
	/**
	 * Values 0x61 to 0x6C are consecutive codes, not bit flags, and differ from the 0x41 and 0x42
	 * weight codes in FilterSet.
	 */
	public class OrderBySet {
		public static final byte OP_PREWEIGHT = 0x61;
		public static final byte OP_POSTWEIGHT = 0x62;
		public static final byte OP_NONE = 0x63;
		public static final byte OP_MERGEWEIGHT = 0x64;
		public static final byte OP_ADDWEIGHT = 0x65;
		public static final byte OP_DISTANCE = 0x66;
		public static final byte OP_DISTANCE_PREWEIGHT = 0x67;
		public static final byte OP_DISTANCE_POSTWEIGHT = 0x68;
		public static final byte OP_PRE_MERGEWEIGHT = 0x69;
		public static final byte OP_POST_MERGEWEIGHT = 0x6A;
		public static final byte OP_PRE_ADDWEIGHT = 0x6B;
		public static final byte OP_POST_ADDWEIGHT = 0x6C;
	}
	
	/**
	 * These single-bit flags can be combined, for example DISTANCE_FILTER | DISTANCE_SELECT =
	 * 0x05. NONE is zero, so test it with == 0, because checkOption always returns true for it.
	 */
	public class DistanceOption {
		public static final byte NONE = 0x00;
		public static final byte DISTANCE_FILTER = 0x01;
		public static final byte DISTANCE_RANKING = 0x02;
		public static final byte DISTANCE_SELECT = 0x04;
		
	}
	
	/**
	 * Each value is its own bit from 0x01 to 0x10, so all five can be set together in one byte as
	 * 0x1F.
	 */
	public class CategoryRankingOption {
		public static final byte MULTI_TERM_WHITESPACE = 0x01;
		public static final byte MULTI_TERM_KOREAN = 0x02;
		public static final byte EQUIV_SYNONYM = 0x04;
		public static final byte QUASI_SYNONYM = 0x08;
		
		public static final byte CONDITION_ALL = 0x10;
	}
	
	/**
	 * Six distinct bits from 0x01 to 0x20, so any mix of them can be ORed and tested with
	 * checkOption.
	 */
	public class SearchOption {
		public static final byte CACHE = 0x01;
		public static final byte STOPWORD = 0x02;
		public static final byte PERCENT = 0x04;
		public static final byte BANNED = 0x08;
		public static final byte PHRASEEXACT = 0x10;
		public static final byte DOCUMENT_INFO_WEIGHT = 0x20;
	}
	
	public class RankingOption {
		// bit operation
		public static final byte CATEGORY_RANKING = 0x01;
		public static final byte DOCUMENT_RANKING = 0x02;
		public static final byte RANKING_MODEL = 0x04;
		public static final byte DOCUMENT_LENGTH_RANKING = 0x08;
		public static final byte CLICK_RANKING = 0x10;
	}
	
	/**
	 * NONE is 0 and the four relations are bits 0x01 to 0x08, so EQUIV_SYNONYM | HYPONYM = 0x09.
	 * EQUIV_SYNONYM is 0x01 here but 0x10 in WhereSet and 0x04 in CategoryRankingOption, so take
	 * the value from the class that matches the field being built.
	 */
	public class ThesaurusOption {
		public static final byte NONE = 0x00;
		public static final byte EQUIV_SYNONYM = 0x01;
		public static final byte QUASI_SYNONYM = 0x02;
		public static final byte SUPERORDINATE = 0x04;
		public static final byte HYPONYM = 0x08;
	}
	
}
