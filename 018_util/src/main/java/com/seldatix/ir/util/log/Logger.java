/*
 * Writes log records through a java.util.logging logger named after the filter's component, into
 * root/<component>.log, and rotates that file either by day or by size. In daily mode the
 * constructor rolls an existing log last changed on another day, and schedule() starts a Timer
 * whose task calls rolling(). rolling() closes the handlers, shifts the numbered backups up by
 * one, drops those past max and reopens the file handler. In size mode rotation belongs to
 * FileSizeLimitHandler and schedule() does nothing. Every record carries the component and
 * business last set by entering() as its source class and method.
 */
package com.seldatix.ir.util.log;

import com.seldatix.ir.util.common.CalendarUtil;
import com.seldatix.ir.util.common.IrProperties;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;

public class Logger {

	/**
	 * One day, 86,400,000 ms; this still fits in an int.
	 */
	private static final int DAY_IN_MILLIS = 1000 * 60 * 60 * 24;

	public java.util.logging.Logger logger;

	private final String root;

	private final int max;

	/**
	 * Day stamp of the last roll, read by splitable(). The size-limit constructor leaves it at 0,
	 * but splitable() returns before reading it in that mode.
	 */
	public int yyyymmdd;

	private final LogCollections collections;

	private final boolean console;

	private final boolean bracket;

	private Date start;

	private long period;


	private String component;

	private String business;
	
	Timer timer = null;
	LogTimerTask timerTask = null;
	
	boolean useFileSizeRotate = false;
	int fileSizeLimit = 0;
	    
	
	public String getName(){
		return collections.filter.component;
	}
	
	/**
	 * rolling() removes every handler before it can fail, so on an IOException the file handler is
	 * added back when none remain, and the error can then be logged with severe().
	 */
	class LogTimerTask extends TimerTask {
		public void run() {
			try {
				rolling();
			} catch (IOException e) {
				if (logger.getHandlers().length == 0) {
					try {
						addHandler();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
				severe(e.getMessage(), e);
			}
		}
	}	

	
	public Logger(LogCollections collections, String root, boolean console, boolean bracket, int max) throws IOException {
		this(collections, root, console, bracket, max, null, 0L);
	}

	public Logger(LogCollections collections, String root, boolean console, boolean bracket, int max, Date start, long period) throws IOException {
		this.collections = collections;
		this.root = root;
		this.yyyymmdd = CalendarUtil.parseInt(Calendar.getInstance(), CalendarUtil.YYYYMMDD_FORMAT);
		this.console = console;
		this.bracket = bracket;
		this.component = "";
		this.business = "";
		this.max = max;
		this.start = start;
		this.period = period;
		this.logger = java.util.logging.Logger.getLogger(collections.filter.component);
		
		File rootdir = new File(root);
		if (!rootdir.isDirectory()) {
			rootdir.mkdirs();
		}

		// roll the existing log over if it was last written on another day
		if (!appendable(new File(nomeFile(-1)))) {
			rolling();
		} else {
			addHandler();
		}
		logger.setLevel(Level.ALL);
	}
	
	public Logger(LogCollections collections, String root, boolean console, boolean bracket, int max, int fileSizeLimit) throws IOException {
		this.collections = collections;
		this.root = root;
		this.console = console;
		this.bracket = bracket;
		this.component = "";
		this.business = "";
		this.max = max;
		this.useFileSizeRotate = true;
		this.fileSizeLimit = fileSizeLimit;				
				
		this.logger = java.util.logging.Logger.getLogger(collections.filter.component);
		
		File rootdir = new File(root);
		if (!rootdir.isDirectory()) {
			rootdir.mkdirs();
		}
		addFileSizeLimitHandler(fileSizeLimit, max);
		
		logger.setLevel(Level.ALL);
		
	}

	public void cancelRolling() {
		if (timerTask != null) timerTask.cancel();
		if (timer != null) timer.cancel();
	}	
	/**
	 * Any earlier timer is cancelled first, so only one rolling task runs. A null start becomes
	 * the next midnight and a zero period one day, and both defaults are stored for later calls of
	 * schedule(). With scheduleAtFixedRate, a start that is already past makes the missed runs
	 * execute at once.
	 */
	public void schedule(Date start, long period) {
		if (timer != null) timer.cancel();
		
		timer = new Timer();
		if (start == null) start = this.start = midnight();
		if (period == 0L) period = this.period = DAY_IN_MILLIS;
		timerTask = new LogTimerTask();
		timer.scheduleAtFixedRate(timerTask, start, period);
	}

	public void schedule() {
		if(useFileSizeRotate) return;
		schedule(this.start, this.period);		
	}

	/**
	 * Only hours, minutes and seconds are cleared, so a call at 15:20:07.345 returns tomorrow at
	 * 00:00:00.345.
	 */
	public Date midnight() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		return cal.getTime();
	}

	public void entering(String component, String business) {
		this.component = component;
		this.business = business;
	}


	private void addHandler() throws IOException {
		// Opening in append mode lets a restart on the same day continue the current file. Turning
		// off parent handlers keeps records from also reaching the root logger's output.
		FileHandler fh = new FileHandler(nomeFile(-1), true);
		logger.setUseParentHandlers(false);
		Formatter fmt = new LogFormatter(bracket);
		fh.setFormatter(fmt);
		fh.setEncoding(IrProperties.ENCODING);
		logger.addHandler(fh);
		if (console) {
			ConsoleHandler ch = new ConsoleHandler();
			ch.setFormatter(fmt);
			logger.addHandler(ch);
		}
	}

	private void addFileSizeLimitHandler(int sizeLimit, int max) throws IOException {
        FileSizeLimitHandler fh = new FileSizeLimitHandler(this.root + "/" + collections.filter.component, sizeLimit, max + 1, true);
		logger.setUseParentHandlers(false);
		Formatter fmt = new LogFormatter(bracket);
		fh.setFormatter(fmt);
		fh.setEncoding(IrProperties.ENCODING);		
		logger.addHandler(fh);
		if (console) {
			ConsoleHandler ch = new ConsoleHandler();
			ch.setFormatter(fmt);
			logger.addHandler(ch);
		}
	}	
	
	/**
	 * Each handler is closed before removal, which releases the file so rolling() can rename it.
	 */
	private void removeHandler() {
		Handler[] handlers = logger.getHandlers();
		for (int i = 0; i < handlers.length; i++) {
			handlers[i].close();
			logger.removeHandler(handlers[i]);
		}
		
	}

	/**
	 * A file that does not exist counts as appendable. Otherwise the day stamps of its
	 * last-modified time and of now are compared.
	 */
	private boolean appendable(File base){
		if(base.exists()){
			Calendar last = Calendar.getInstance();
			Calendar current = Calendar.getInstance();
			Date lastmodified = new Date(base.lastModified());
			last.setTime(lastmodified);
			int last_yymmdd = CalendarUtil.parseInt(last, "yyyymmdd");
			int current_yymmdd = CalendarUtil.parseInt(current, "yyyymmdd");
			if(last_yymmdd == current_yymmdd) return true;
			else return false;
		}
		return true;

	}


	public boolean appendable(){
		return appendable(new File(nomeFile(-1)));
	}

	/**
	 * True only in daily mode when the stored day stamp is earlier than today's.
	 */
	private boolean splitable(){
		if(useFileSizeRotate) return false;
		if(yyyymmdd < CalendarUtil.parseInt(Calendar.getInstance(), CalendarUtil.YYYYMMDD_FORMAT)) return true;
		else return false;
	}


	/**
	 * Lets a caller trigger the daily roll on demand, without the timer.
	 */
	public void splite() throws IOException{
		if(splitable()){
			rolling();
		}
	}

	/**
	 * With max 3, the loop deletes <component>.3 and renames .2 to .3, .1 to .2, and the active
	 * .log (no sequence) to .1. It depends on the sort returning higher sequence numbers first, so
	 * no rename lands on a file that has not yet moved.
	 */
	public void rolling() throws IOException {
		removeHandler();

		File dir = new File(root);
		File[] logfiles = dir.listFiles(collections.filter);

		collections.sort(logfiles);

		// shift every log file to the next sequence number, dropping those beyond max
		for(int i=0; i< logfiles.length;i++){
			File logFile = logfiles[i];
			File toFile = null;
			int sequence = collections.comparator.sequence.parse(logFile);

			int nextSeq = -1;
			if(sequence > -1){
				nextSeq = sequence + 1;
				// The nextSeq < 0 test catches sequence + 1 overflowing past Integer.MAX_VALUE.
				if(max < nextSeq || nextSeq < 0){
					boolean deleted = logFile.delete();
					if(!deleted) throw new IOException("Cannot delete file : "+logFile.getAbsolutePath());
				}
				toFile = new File(nomeFile(nextSeq));
			} else {
				toFile = new File(nomeFile(1));
			}

			// A deleted file no longer exists, so it is skipped here rather than renamed.
			if(logFile.exists()){
				logFile.renameTo(toFile);
			}
		}
		
		addHandler();
		// Updating the stamp makes splitable() false until the next day.
		yyyymmdd = CalendarUtil.parseInt(Calendar.getInstance(), CalendarUtil.YYYYMMDD_FORMAT);
	}

	/**
	 * Setting an earlier day makes appendable() false, so the next daily-mode constructor rolls
	 * the file.
	 */
	public void setLastModified(long time){
		File file = new File(nomeFile(-1));
		file.setLastModified(time);
	}

	/**
	 * With root "logs" and component "search", -1 gives "logs/search.log" and 2 gives
	 * "logs/search.2".
	 */
	private String nomeFile(int seq) {
		if (seq == -1) {
			return root + "/" + collections.filter.component + ".log";
		} else {
			return root + "/" + collections.filter.component + "." + seq;
		}
	}

	public void log(String msg, Level level) {
		logger.logp(level, component, business, msg);
	}

	public void log(String msg, Level level, Throwable e) {
		logger.logp(level, component, business, msg, e);
	}

	public void warn(String msg) {
		log(msg, Level.WARNING);
	}

	public void severe(String msg) {
		log(msg, Level.SEVERE);
	}

	public void info(String msg) {
		log(msg, Level.INFO);
	}
	
	public void severe(String msg, Throwable e) {
		log(msg, Level.SEVERE, e);
	}

	public void close() {
		removeHandler();
	}
	
	/**
	 * Unlike close(), this also stops the rolling timer, so no later task can reopen a handler.
	 */
	public void stop() {
		cancelRolling();
		close();
	}
}
