/*
 * Writes one component's log to "<root>/<component>.log" through a named java.util.logging Logger
 * and rotates older output into numbered backups. The constructor attaches a FileHandler, rolling
 * first if the base file belongs to an earlier day. schedule() then starts a Timer that calls
 * rolling() at a fixed rate, by default every midnight. Each roll closes the handlers, renames the
 * files and attaches new handlers. rolling() uses LogCollections (a LogFilter with a
 * LogComparator) to find the files and order them.
 */
package com.seldatix.ir.rest.server.log;

import com.seldatix.ir.rest.setting.ServerSetting;
import com.seldatix.ir.rest.util.CalendarUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileLogger implements Loggable {
  
    /**
     * 86,400,000 ms, the period schedule() uses when it is given 0.
     */
    private static final int DAY_IN_MILLIS = 24 * 60 * 60 * 1000;
  
    private static final String UTF_8 = "UTF-8";

    private static final String DEFAULT_ENCODING = UTF_8;
  
    public Logger logger = null;
    
    private final String root;
    
    /**
     * Highest backup number kept: during rolling, a file whose next number would exceed this is
     * deleted.
     */
    private final int max;
    
    /**
     * Today's date as an int, taken when the current base file was started; splitable() compares
     * it with the current date.
     */
    public int yyyymmdd;
    
    private final LogCollections collections; 
     
    
    public String getName() {
    	return collections.filter.component;
    }
    /**
     * Runs on the Timer thread. An IOException from rolling is written to this same logger instead
     * of being thrown, so the task is not ended by it.
     */
    class LogTimerTask extends TimerTask {
    	public void run() {
    		try {
    			rolling();
    		} catch (IOException e) {
    			FileLogger.this.error (e.getMessage(), e);
    		}
    		
    	}
    }
    private final boolean console;
    
    private final boolean bracket;
    
    Timer timer = null;
       
    LogTimerTask timerTask = null;
    
    private Date start;

    private long period;
    
    public FileLogger(LogCollections collections, String root, boolean console,
    		boolean bracket, int max) throws IOException {
    	// A null start and a 0 period mean that schedule() later uses the next midnight and one
    	// day.
    	this(collections, root, console, bracket, max, null, 0L);

    }
   public FileLogger(LogCollections collections, String root, boolean console, 
            boolean bracket, int max, Date start, long period) throws IOException {
	   
	   this.collections = collections;
	   this.root = root;
	   yyyymmdd = CalendarUtil.parseInt(Calendar.getInstance(), CalendarUtil.YYYYMMDD_FORMAT);
	   this.console = console;
	   this.bracket = bracket;
	   this.max = max;
	   this.start = start; 
	   this.period = period;
	   
	   // Logger.getLogger returns one shared instance per name, so the handlers below are attached
	   // to the logger named after the component.
	   this.logger = Logger.getLogger(collections.filter.component);
	   File rootdir = new File(root);
	   if (!rootdir.isDirectory()) {
		   rootdir.mkdirs();
	   }
	   
	   // A base file last changed on another day, as judged by appendable(), is rotated to ".1"
	   // before writing starts. A missing file or one from today is appended to.
	   if (!appendable(new File(nomeFile(-1)))) {
		   rolling();
	   } else {
		   addHandler();
	   }
	   
	   logger.setLevel(ServerSetting.getInstance().getLogLevel());
  }
   public void cancelRolling() {
	   if (timerTask != null) timerTask.cancel();
	   if ( timer != null) timer.cancel();
   }

    /**
     * The timer fires on its own thread with no lock, so rolling can run at the same time as
     * logging calls.
     */
    public void schedule(Date start, long period) {
    	// The old timer is cancelled first so repeated calls don't leave two timers rolling the
    	// same files.
    	if (timer != null) timer.cancel();
    	timer = new Timer();
    	// Each null or 0 argument is replaced here and kept in the fields, so a later no-argument
    	// schedule() reuses the same values.
    	this.start = (start == null) ? midnight() : start;
    	this.period = (period == 0) ? DAY_IN_MILLIS : period;
    	timerTask = new LogTimerTask();
    	// The run at this.start is followed by one every this.period milliseconds.
    	timer.scheduleAtFixedRate(timerTask, this.start,this.period);
    }
    public void schedule () {
    	schedule (this.start, this.period);
    }
    /**
     * Example: at 14:25:07 on some day, this returns 00:00:00 of the next day. Milliseconds are
     * not reset, so they keep the current value.
     */
    public Date midnight() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		return cal.getTime();
	
	}
   

   private void addHandler() throws IOException {
       // The second argument opens the base file in append mode, so restarting on the same day
       // continues the file.
       FileHandler fh = new FileHandler(nomeFile(-1), true);
       // Turning off parent handlers stops records from also reaching the root logger's default
       // console output.
       logger.setUseParentHandlers(false);
       Formatter fmt = new LogFormatter(bracket);
       fh.setFormatter(fmt);
     
       // determineEncoding(false) returns the JVM's file.encoding, the platform writer default, or
       // UTF-8, in that order.
       fh.setEncoding(determineEncoding(false));
      
       logger.addHandler(fh);
     
       // The console handler shares the same formatter, so console and file lines look the same.
       if (console) { 
           ConsoleHandler ch = new ConsoleHandler();
           ch.setFormatter(fmt);
           logger.addHandler(ch);
       }
       
   }
   
   /**
    * Closing each handler releases the base file so rolling() can rename it.
    */
   private void removeHandler() {
	   Handler[]  handlers = logger.getHandlers();
	   for (int i = 0; i < handlers.length; i++) {
		   handlers[i].close();
		   logger.removeHandler(handlers[i]);
	   }
   }
   /**
    * Returns true when the file is missing. Otherwise it returns true only when the file's
    * last-modified time and the current time give the same value from CalendarUtil.parseInt with
    * the same pattern.
    */
   private boolean appendable (File base) {
	   if(base.exists()) {
	        Calendar last = Calendar.getInstance();
	        Calendar current = Calendar.getInstance();
	        
	        Date lastmodified = new Date(base.lastModified());
	        
	        last.setTime(lastmodified);
	        
	        int last_yymmdd = CalendarUtil.parseInt(last, "yyyymmdd");
	        int current_yymmdd = CalendarUtil.parseInt(current, "yyyymmdd");
	       if (last_yymmdd == current_yymmdd) return true;
	       else return false;
	   }
	   else return true;
   }
   public boolean appendable() {
	   return appendable(new File(nomeFile(-1)));
   }
   private boolean splitable() {
	   // True once the date has moved past the stored yyyymmdd, for example stored 20240101
	   // against a current 20240102.
	   if (this.yyyymmdd < CalendarUtil.parseInt(Calendar.getInstance(), CalendarUtil.YYYYMMDD_FORMAT)) {
		   return true;
	   }
	   else return false;
   }
   public void splite() throws IOException {
	   if (splitable()) rolling();
   }
   /**
    * Files are sorted by descending number, so the highest backup moves first and no rename
    * overwrites a file not yet moved. With max 3 and files .log, .1, .2, .3: .3 is deleted (4 >
    * 3), .2 becomes .3, .1 becomes .2 and .log becomes .1.
    */
   public void rolling() throws IOException {
		 
		  // Handlers are removed first so the base file is closed before it is renamed.
		  this.removeHandler();
		  try {
		  File dir = new File(root);
		  File[] logfiles = dir.listFiles(collections.filter);
		  collections.sort(logfiles);
		  for (int i = 0; i < logfiles.length; i++) {
			  File logFile=logfiles[i]; 
			  File toFile =null;
			  int sequence = collections.comparator.sequence.parse(logFile);
			  int nextSeq = -1;
			  
			  if (sequence > -1) { 
				  nextSeq = sequence +1;
				  // nextSeq < 0 can only happen when sequence + 1 overflows.
				  if (max < nextSeq || nextSeq < 0) { 
					  boolean deleted = logFile.delete();
					  if (!deleted) throw new IOException("Cannot delete file : " + logFile.getAbsolutePath());
				  }
				  toFile = new File (nomeFile(nextSeq));
			  }
			  else toFile = new File(nomeFile(1));
	          
			  // A file deleted above no longer exists, so only surviving files are renamed.
			  if (logFile.exists()) logFile.renameTo(toFile);
		  }
		  yyyymmdd = CalendarUtil.parseInt(Calendar.getInstance(), CalendarUtil.YYYYMMDD_FORMAT);
		  } finally {
		  // Handlers are re-attached in finally, so logging resumes on a new base file even if a
		  // delete throws.
		  this.addHandler();
		  }
   }
 
   public void setLastModified(long time) {
	   File file = new File(nomeFile(-1));
	   file.setLastModified(time);
   }
   /**
    * Example: root "log", component "rest_api": -1 gives "log/rest_api.log" and 3 gives
    * "log/rest_api.3".
    */
   private String nomeFile(int seq) {
	   if (seq == -1) {
		   return root + "/" + collections.filter.component + ".log";
	   }
	   else {
		   return root + "/" + collections.filter.component+"." + seq;
	   }
   }
   public void close() {
	   this.removeHandler();
   }
   public void stop() {
	   this.cancelRolling();
	   this.close();
   }
   /**
    * Throws a RuntimeException only when none of the three candidate encodings passes
    * availableEncoding.
    */
   private static String determineEncoding(final boolean checkIanaRegistered) {
	    final String fileEncoding = System.getProperty("file.encoding");
	    if (fileEncoding != null && availableEncoding(fileEncoding, checkIanaRegistered)) {
	        return fileEncoding;
	    }
	    OutputStreamWriter writer = null;
	    try {
	        // An OutputStreamWriter built without a charset reports the platform default, which
	        // gives the second candidate.
	        writer = new OutputStreamWriter(new ByteArrayOutputStream());
	        final String defaultEncoding = writer.getEncoding();
	        if (availableEncoding(defaultEncoding, checkIanaRegistered)) {
	            return defaultEncoding;
	        }
	    } finally {
	        if (writer != null) {
	            try {
	                writer.close();
	            } catch (final IOException ignore) { /* ignore */
	            }
	        }
	    }
	    if (availableEncoding(DEFAULT_ENCODING, checkIanaRegistered)) {
	        return DEFAULT_ENCODING;
	    }
	    throw new RuntimeException(DEFAULT_ENCODING + " cannot be used anymore.");
	}
   /**
    * A name passes when it is non-empty, known to this JVM and able to encode. IANA registration
    * is also required only when checkIanaRegistered is true.
    */
   private static boolean availableEncoding(final String fileEncoding, final boolean checkIanaRegistered) {
    if (fileEncoding == null || fileEncoding.length() == 0) {
        return false;
    }
    final boolean supported = Charset.isSupported(fileEncoding);
    Charset charset = null;
    try {
        charset = Charset.forName(fileEncoding);
    } catch (final UnsupportedCharsetException ignore) {
        return false;
    }
    final boolean canEncode = charset.canEncode();
    final boolean registered = charset.isRegistered();
    return supported && canEncode && (!checkIanaRegistered || registered);
}


  @Override
  public void info(String message, Throwable e) {
	  // The empty source class and method make LogFormatter write the short "[time,LEVEL]" header.
	  logger.logp(Level.INFO, "", "", message, e);
      
  }
  
  @Override
  public void info(String message) {
	  logger.logp(Level.INFO, "", "", message);
      
  }
  
  @Override
  public void debug(String message, Throwable e) {
	  // Debug maps to FINE, so it shows only when the configured level is FINE or finer.
	  logger.logp(Level.FINE, "", "", message, e);
      
  }

  @Override
  public void debug(String message) {
	  logger.logp(Level.FINE, "", "", message);
      
  }

  @Override
  public void error(String message, Throwable e) {
	  // Writes two SEVERE records: first the caller's message, then the throwable's own message
	  // with its stack trace.
	  logger.logp(Level.SEVERE, "", "", message);
    logger.logp(Level.SEVERE, "", "", e.getMessage(), e);
  }

  @Override
  public void error(String message) {
	  logger.logp(Level.SEVERE, "", "", message);
  }
}
