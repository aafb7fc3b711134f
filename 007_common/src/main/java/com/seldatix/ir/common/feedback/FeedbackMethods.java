/*
 * Groups shared feedback constants: event type names, scope names, period lengths in days, twenty
 * function IDs, and a one-day period in milliseconds.
 */
package com.seldatix.ir.common.feedback;

public class FeedbackMethods {

	/**
	 * Constant names and values differ here; queryCount, for one, carries the string SEARCH_QUERY.
	 */
	public final static String clickDocument = "CLICK_DOCUMENT";
	
	public final static String clickNavigation = "CLICK_NAVIGATION";
	
	public final static String queryCount = "SEARCH_QUERY";
	
	public final static int LIMIT_KEYWORD = 1000;

	
	public final static String WHOLE_FEEDBACK = "WHOLE_FEEDBACK";
	public final static String KEYWORD_FEEDBACK = "KEYWORD_FEEDBACK";

	/**
	 * Periods are counted in days, so MONTHLY is a fixed 30 days, not a calendar month.
	 */
	public final static int DAILY = 1;
	public final static int WEEKLY = 7;
	public final static int MONTHLY = 30;
	
	public final static String FUNCTION01 = "F01";
	public final static String FUNCTION02 = "F02";
	public final static String FUNCTION03 = "F03";
	public final static String FUNCTION04 = "F04";
	public final static String FUNCTION05 = "F05";
	public final static String FUNCTION06 = "F06";
	public final static String FUNCTION07 = "F07";
	public final static String FUNCTION08 = "F08";
	public final static String FUNCTION09 = "F09";
	public final static String FUNCTION10 = "F10";
	
	public final static String FUNCTION11 = "F11";
	public final static String FUNCTION12 = "F12";
	public final static String FUNCTION13 = "F13";
	public final static String FUNCTION14 = "F14";
	public final static String FUNCTION15 = "F15";
	public final static String FUNCTION16 = "F16";
	public final static String FUNCTION17 = "F17";
	public final static String FUNCTION18 = "F18";
	public final static String FUNCTION19 = "F19";
	public final static String FUNCTION20 = "F20";
	
	/**
	 * Lists F01 through F20 in numeric order, so index i holds the ID for function i+1.
	 */
	public final static String[] FUNCTION_IDS = 
		{
			FUNCTION01,
			FUNCTION02,
			FUNCTION03,
			FUNCTION04,
			FUNCTION05,
			FUNCTION06,
			FUNCTION07,
			FUNCTION08,
			FUNCTION09,
			FUNCTION10,
			FUNCTION11,
			FUNCTION12,
			FUNCTION13,
			FUNCTION14,
			FUNCTION15,
			FUNCTION16,
			FUNCTION17,
			FUNCTION18,
			FUNCTION19,
			FUNCTION20
		};
	
	/**
	 * 1000 * 60 * 60 * 24 = 86,400,000 ms, one day. The product is computed in int and stays below
	 * 2^31 before widening to long.
	 */
	public static final long FEEDBACK_PERIOD = 1000 * 60 * 60 * 24;
	
}
