/*
 * Implements ILogger by filtering messages against a level and printing the ones that pass to
 * standard output; the constructors do not store the prefix or queue size they are given. The
 * exception variants append a trace built by TraverseException and then go through the same
 * filter, and start and shutdown do nothing.
 */
package com.seldatix.ir.framework.log;

import com.seldatix.ir.util.common.TraverseException;

import sun.util.calendar.BaseCalendar;
import sun.util.calendar.CalendarDate;
import sun.util.calendar.CalendarSystem;

public class FileLogger implements ILogger {
    private int             level;
    	/**
    	 * Scratch buffer reused by getFormattedCurrentTime, which is synchronized so that
    	 * concurrent callers do not interleave their edits.
    	 */
    	StringBuffer dateBuf    = new StringBuffer();
    
    /**
     * Starts at LEVEL_DEBUG, so every message at a defined level passes until setLevel raises the
     * threshold.
     */
    public FileLogger(String prefix) {
            level = LEVEL_DEBUG;
    }
    
    public FileLogger(String prefix, int queueSize) {
            level = LEVEL_DEBUG;
    }
    
    public void setLevel(int level) {
            this.level = level;
    }
    
    public int getLevel() {
            return level;
    }
    
    public void start() {
    }
    
    public void shutdown(boolean join) throws InterruptedException {
    }
    
    public void debug(String message) {
            log(LEVEL_DEBUG, message);
    }
    
    public void info(String message) {
            log(LEVEL_INFO, message);
    }
    
    public void warn(String message) {
            log(LEVEL_WARN, message);
    }
    
    public void error(String message) {
            log(LEVEL_ERROR, message);
    }
    
    public void fatal(String message) {
            log(LEVEL_FATAL, message);
    }
    
    public void debug(String message, Throwable t) {
            log(LEVEL_DEBUG, message, t);
    }
    
    public void info(String message, Throwable t) {
            log(LEVEL_INFO, message, t);
    }
    
    public void warn(String message, Throwable t) {
            log(LEVEL_WARN, message, t);
    }
    
    public void error(String message, Throwable t) {
            log(LEVEL_ERROR, message, t);
    }
    
    public void fatal(String message, Throwable t) {
            log(LEVEL_FATAL, message, t);
    }
    
    /**
     * Messages below the threshold are dropped: with the level at LEVEL_WARN (3), a debug call (1)
     * is discarded and an error call (4) is printed.
     */
    public void log(int level, String message) {
            if (level < this.level) {
                    return;
            }
            
            System.out.println(message);
    }
    
    /**
     * The trace text is built before log(level, message) checks the level, so it is computed even
     * for messages that are then dropped.
     */
    public void log(int level, String message, Throwable t) {
            TraverseException te = new TraverseException(t);
            message += "\n[trace : " + te.chain() + "]";
            
            log(level, message);
    }
    
	
	/**
	 * Builds a bracketed stamp as year-month-day hour:minute:second followed by a space, padding
	 * every part after the year to two digits; for example, day 7 at 9:05:03 becomes 07 and
	 * 09:05:03.
	 */
	private synchronized String getFormattedCurrentTime() {
		dateBuf.delete(0, dateBuf.length());
		
		BaseCalendar gcal = CalendarSystem.getGregorianCalendar();
		CalendarDate date = gcal.getCalendarDate(System.currentTimeMillis());
		
		int year = date.getYear();
		int month = date.getMonth();
		int day = date.getDayOfMonth();
		int hour = date.getHours();
		int min = date.getMinutes();
		int sec = date.getSeconds();
		
		dateBuf.append('[');

		dateBuf.append(year);		dateBuf.append('-');
		if (month < 10)  {  dateBuf.append('0');  }			dateBuf.append(month);			dateBuf.append('-');
		if (day < 10)  {  dateBuf.append('0');  }			dateBuf.append(day);			dateBuf.append(' ');

		if (hour < 10)  {  dateBuf.append('0');  }    		dateBuf.append(hour);			dateBuf.append(':');
		if (min < 10)  {  dateBuf.append('0');  }			dateBuf.append(min);			dateBuf.append(':');
		if (sec < 10)  {  dateBuf.append('0');  }			dateBuf.append(sec);
			
		dateBuf.append("] ");
		
		return dateBuf.toString();
	}
}
