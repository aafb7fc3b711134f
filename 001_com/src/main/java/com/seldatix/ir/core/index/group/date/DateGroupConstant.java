/*
 * Shared constants for date grouping: numeric period codes, the keyword strings accepted at the
 * start of a group argument, and character offset pairs for the year, month and day parts.
 */
package com.seldatix.ir.core.index.group.date;

public class DateGroupConstant {

    /**
     * Period codes run from 0 for the coarsest period to 8 for the finest; DateGroupCounter's
     * precision check derives its per-period minimums from some of these values.
     */
    public static final int PERIOD_TYPE_YEAR = 0;
    public static final int PERIOD_TYPE_HALF_YEAR = 1;
    public static final int PERIOD_TYPE_QUARTER_YEAR = 2;
    public static final int PERIOD_TYPE_MONTH = 3;
    public static final int PERIOD_TYPE_WEEK = 4;
    public static final int PERIOD_TYPE_DAY = 5;
    public static final int PERIOD_TYPE_HOUR = 6;
    public static final int PERIOD_TYPE_MINUTE = 7;
    public static final int PERIOD_TYPE_SECOND = 8;

    /**
     * Keywords for the first token of a date group argument; parsing matches them ignoring case.
     */
    public static final String ARGUMENT_YEAR = "YEAR";
    public static final String ARGUMENT_HALF_YEAR = "HALF_YEAR";
    public static final String ARGUMENT_QUARTER_YEAR = "QUARTER_YEAR";
    public static final String ARGUMENT_MONTH = "MONTH";
    public static final String ARGUMENT_WEEK = "WEEK";
    public static final String ARGUMENT_DAY = "DAY";
    public static final String ARGUMENT_HOUR = "HOUR";
    public static final String ARGUMENT_MINUTE = "MINUTE";
    public static final String ARGUMENT_SECOND = "SECOND";

    /**
     * Each END equals the next START. Read as start-inclusive, end-exclusive offsets, the three
     * ranges are contiguous and span eight characters: year 0-3, month 4-5, day 6-7.
     */
    public static final int YEAR_START = 0;
    public static final int YEAR_END = 4;

    public static final int MONTH_START = 4;
    public static final int MONTH_END = 6;

    public static final int DAY_START = 6;
    public static final int DAY_END = 8;
}
