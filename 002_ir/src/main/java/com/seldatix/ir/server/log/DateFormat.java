/*
 * Wraps a SimpleDateFormat built from one pattern and runs every format and parse under a lock,
 * because SimpleDateFormat keeps mutable state and is not thread-safe. It also records the
 * pattern's character count.
 */
package com.seldatix.ir.server.log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 날자형식 클래스<br>
 * 
 * @see java.lang.String
 * @see java.text.SimpleDateFormat
 */
class DateFormat {

	/*------------------------------------------------------------------------------
	 * methods
	 *----------------------------------------------------------------------------*/
	
	/**
	 * @param date
	 * @return
	 */
	public String format(Date date) {
		String s;
		
		// Locks the formatter itself, so every method of this instance shares one lock.
		synchronized(this.formatter) {
			s = this.formatter.format(date);
		}
		
		return s;
	}
	
	/**
	 * @param date
	 * @return
	 */
	public String format(long date) {
		// Converts epoch milliseconds to a Date, then formats it under the same lock.
		Date date_ = new Date(date);
		
		String s;
		
		synchronized(this.formatter) {
			s = this.formatter.format(date_);
		}
		
		return s;
	}
	
	/**
	 * @param source
	 * @return
	 * @throws ParseException
	 */
	public Date parse(String source) throws ParseException {
		Date date;
		
		synchronized(this.formatter) {
			date = this.formatter.parse(source);
		}
		
		return date;
	}
	
	/*------------------------------------------------------------------------------
	 * getters & setters
	 *----------------------------------------------------------------------------*/
	
	/**
	 * @return size
	 */
	public final int getSize() {
		return size;
	}
	
	/*------------------------------------------------------------------------------
	 * constructors
	 *----------------------------------------------------------------------------*/
	
	DateFormat(String pattern) {
		// This is the character count of the pattern itself. For a fixed-width numeric pattern
		// such as yyyyMMddHH, it equals the length of every formatted string.
		this.size = pattern.length();
		this.formatter = new SimpleDateFormat(pattern);
	}

	/*------------------------------------------------------------------------------
	 * fields
	 *----------------------------------------------------------------------------*/

	private final int size;
	
	private final SimpleDateFormat formatter;
	
}
