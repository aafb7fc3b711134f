/*
 * Shared constants for feedback statistics: method names, the whole-versus-keyword feedback kinds,
 * default placeholder names for whole-site rows, period lengths and the function identifiers.
 */
package com.seldatix.ir.common.feedback;

public class FeedbackMethods {

	public static final String clickDocument = "CLICK_DOCUMENT";
	public static final String clickNavigation = "CLICK_NAVIGATION";	
	public static final String queryCount = "SEARCH_QUERY";
	
	public static final int LIMIT_KEYWORD = 1000;
	
	public static final String WHOLE_FEEDBACK = "WHOLE_FEEDBACK";
	public static final String KEYWORD_FEEDBACK = "KEYWORD_FEEDBACK";
	
	public static final String WHOLE_COLLECTION_DEFAULT = "DQ_COLLECTION_DEFAULT";
	public static final String WHOLE_PROFILE_DEFAULT = "DQ_PROFILE_DEFAULT";
	/**
	 * The same string is passed as the keyword when whole-feedback rows are saved in the daily and
	 * monthly tables.
	 */
	public static final String WHOLE_KEYWORD_DEFAULT = "DQ_KEYWORD_DEFAULT";
	
	/**
	 * Period lengths are counted in days: 1, 7 and 30.
	 */
	public static final int DAILY = 1;
	public static final int WEEKLY = DAILY * 7;
	public static final int MONTHLY = DAILY * 30; 
	
	public static final String FUNCTION01 = "F01";
	public static final String FUNCTION02 = "F02";
	public static final String FUNCTION03 = "F03";
	public static final String FUNCTION04 = "F04";
	public static final String FUNCTION05 = "F05";
	public static final String FUNCTION06 = "F06";
	public static final String FUNCTION07 = "F07";
	public static final String FUNCTION08 = "F08";
	public static final String FUNCTION09 = "F09";
	public static final String FUNCTION10 = "F10";
	public static final String FUNCTION11 = "F11";
	public static final String FUNCTION12 = "F12";
	public static final String FUNCTION13 = "F13";
	public static final String FUNCTION14 = "F14";
	public static final String FUNCTION15 = "F15";
	public static final String FUNCTION16 = "F16";
	public static final String FUNCTION17 = "F17";
	public static final String FUNCTION18 = "F18";
	public static final String FUNCTION19 = "F19";
	public static final String FUNCTION20 = "F20";
	
	/**
	 * Holds all twenty ids in order, so index i holds FUNCTION(i+1); for example, index 0 is F01
	 * and index 19 is F20.
	 */
	public static final String[] FUNCTION_IDS = {
		FUNCTION01, FUNCTION02, FUNCTION03, FUNCTION04, FUNCTION05, 
		FUNCTION06, FUNCTION07, FUNCTION08, FUNCTION09, FUNCTION10,
		FUNCTION11, FUNCTION12, FUNCTION13, FUNCTION14, FUNCTION15,
		FUNCTION16, FUNCTION17, FUNCTION18, FUNCTION19, FUNCTION20
	};
	
	
	/**
	 * One day in milliseconds: 24*60*60*1000 = 86,400,000. The product fits in an int before it is
	 * widened to long, so it does not overflow.
	 */
	public static final long FEEDBACK_PERIOD = 24 * 60 * 60 * 1000;
	
}
