package com.seldatix.ir.core.common;

/**
 * <pre>
 * 이 클래스의 상수를 이용하여 errorCode Bit Mask값을 만들 수 있다.
 * 각각의 상수가 HEX 값으로 되어 있음에 주의한다.
 * 만일 새로운 상수를 추가하는 경우, 상수 간에 합산이 되어서는 안된다.
 * 
 * 결과적으로 errorCode는 단일 상수일 수도 있고, Bitmask 값일 수도 있다.
 * </pre>
 */
public class SearchError {
	/**
	 * Codes below 128 are errors and codes from 0x80 (128) up are warnings, as isWarning decides.
	 */
	public static final int UNKNOWN_ERROR				= 0x01;
	public static final int ILLEGAL_QUERY_LOGIC		= 0x10;
	public static final int ILLEGAL_QUERY_ARGUMENT	= 0x20;
	public static final int REMOTE_EXCEPTION         	= 0x30;
	public static final int ILLEGAL_FIELD_CONVERSION 	= 0x40;

	public static final int NRW_UNKNOWN							= 0x80;
	/**
	 * All NRW codes carry the 0x80 bit, so OR-ing them stays a warning, e.g. 0x81 | 0x84 = 0x85.
	 */
	public static final int NRW_BY_ZERO_COLLECTION				= 0x81;
	public static final int NRW_BY_ZERO_SEARCH_TERM			= 0x82;
	public static final int NRW_BY_BANNED_WORD					= 0x84;
	
	/**
	 * Flag and FieldFlag values are sequential, not single bits; OR-ing them is ambiguous, since
	 * 0x01 | 0x02 equals FROM 0x03.
	 */
	public static class Flag {
		public static final int SELECT_SET		= 0x01;
		public static final int WHERE_SET		= 0x02;
		public static final int FROM			= 0x03;
		public static final int FILTER_SET		= 0x04;
		public static final int ORDERBY_SET		= 0x05;
		public static final int GROUPBY_SET		= 0x06;
		public static final int QUERY_MODIFIER	= 0x07;
		public static final int RESULT_MODIFIER	= 0x08;
		public static final int ETC				= 0x0F;
	}
	
	public static class FieldFlag {
		public static final int INTEGER = 0x01;
		public static final int LONG 	  = 0x02;
		public static final int DATE	  = 0x03;
		public static final int CHAR	  = 0x04;
		public static final int VARCHAR = 0x05;
		public static final int DOUBLE  = 0x06;
		public static final int FLOAT	  = 0x07;
		public static final int MULTI_VALUE = 0x08;
	}

	/**
	 * 
	 * <pre>
	 * warning 은 기본적으로 128보다 같거나 크다
	 * </pre>
	 */
	public static final boolean isWarning(int errorCode) {
		// A mask holding 0x80 counts as a warning even with error bits set, e.g. 0x90; negative
		// codes count as errors.
		if (errorCode >= 128) {
			return true;
		}
		return false;
	}
}
