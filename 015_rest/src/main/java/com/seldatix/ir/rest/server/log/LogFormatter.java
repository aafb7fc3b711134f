/*
 * Formats each record as "[yyyy/MM/dd HH:mm:ss,LEVEL] - message", adding the source class and
 * method when they are set. Any stack trace follows, with each cause in the chain after it. The
 * header and tail are empty.
 */
package com.seldatix.ir.rest.server.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

public class LogFormatter extends Formatter {

	/**
	 * The opening bracket is part of the pattern. The format instance is static, so every
	 * LogFormatter shares it.
	 */
	static SimpleDateFormat formatter = new SimpleDateFormat("[yyyy/MM/dd HH:mm:ss",Locale.KOREA);
	private final boolean bracket;
	
	public LogFormatter(boolean bracket) {
		super();
		this.bracket = bracket;
		
	}
	
  @Override
  public String format(LogRecord rec) {
    StringBuffer buf = new StringBuffer(1000);
    // The timestamp is the time of formatting, not the record's own time.
    Date currentTime = new Date();
	buf.append(formatter.format(currentTime));
	if ("".equals(rec.getSourceClassName()) && "".equals(rec.getSourceMethodName())) {
		buf.append("," + rec.getLevel() + "]");
	} else {
		buf.append("," + rec.getSourceClassName() + "," + rec.getSourceMethodName() + "," + rec.getLevel() + "]");
	}
	
    buf.append(" - " + formatMessage(rec));
    
  
    // Without bracket, no newline follows the message, so consecutive records run onto one line
    // unless a stack trace adds line breaks.
    if (bracket) buf.append('\n');
    
    if (rec.getThrown() != null) {
    	Throwable thrown = rec.getThrown();
    	StackTraceElement[] stackTrace = thrown.getStackTrace();	
    	for (int i = 0; i < stackTrace.length; i++) {
    		buf.append("\tat " + stackTrace[i] + "\n");
    	}
    	
    	printCausedBy(buf, thrown.getCause());

    }
    
    return buf.toString();
  }
  
  /**
   * Recurses down getCause(), writing a "Caused by:" line and the frames for each cause until it
   * reaches null.
   */
  private void printCausedBy(StringBuffer buf, Throwable cause) {
	  if (cause == null) return;
	  
	  buf.append("Caused by: " + cause + "\n");
	  
	  StackTraceElement[] stackTrace = cause.getStackTrace();	
  	  for (int i = 0; i < stackTrace.length; i++) {
  		  buf.append("\tat " + stackTrace[i] + "\n");
  	  }
  	
  	  printCausedBy(buf, cause.getCause());
	  
  }

  @Override
  public String getHead(Handler h) {
    return "";
  }

  @Override
  public String getTail(Handler h) {
    return "";
  }
  
}
