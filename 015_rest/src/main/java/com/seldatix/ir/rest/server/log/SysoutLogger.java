/*
 * Logger that prints to the standard streams instead of files. It is used when ServerSetting turns
 * file logging off. At construction it turns the configured level into a fixed set of levels, and
 * each call prints only if its level is in that set.
 */
package com.seldatix.ir.rest.server.log;

import com.seldatix.ir.rest.setting.ServerSetting;

import java.util.HashSet;
import java.util.logging.Level;

public class SysoutLogger implements Loggable {
	
	public Level logLevel;
	public HashSet<Level> levelSet;
	
	public SysoutLogger(){

		logLevel = ServerSetting.getInstance().getLogLevel();
		levelSet = makeLevelSet();
		
	}

	@Override
	public void info(String message, Throwable e) {
		if(!isPrint(Level.INFO))
			return;
		System.out.println(message);
		// printStackTrace writes to System.err, so the message and its trace go to different
		// streams.
		e.printStackTrace();
	}

	@Override
	public void info(String message) {
		if(!isPrint(Level.INFO))
			return;
		System.out.println(message);
	}

	@Override
	public void debug(String message, Throwable e) {
		
		if(!isPrint(Level.FINE))
			return;
		System.out.println(message);
		e.printStackTrace();
		
	}

	@Override
	public void debug(String message) {

		if(!isPrint(Level.FINE))
			return;
		System.out.println(message);
		
	}

	@Override
	public void error(String message, Throwable e) {
		
		if(!isPrint(Level.SEVERE))
			return;
		System.out.println(message);
		e.printStackTrace();
		
	}

	@Override
	public void error(String message) {
		
		if(!isPrint(Level.SEVERE))
			return;
		// This is the only method that prints its message on System.err. error with a Throwable
		// prints its message on System.out.
		System.err.println(message);
		
	}
	
	/**
	 * SEVERE allows errors only, and INFO allows errors and info. Any other level, for example
	 * WARNING or ALL, falls to the last branch and also prints debug.
	 */
	private HashSet<Level> makeLevelSet(){
		
		HashSet<Level> levelSet = new HashSet<Level>();
		
		if (logLevel.equals(Level.SEVERE)) {
			
			levelSet.add(Level.SEVERE);
			
		} else if (logLevel.equals(Level.INFO)) {
			
			levelSet.add(Level.SEVERE);
			levelSet.add(Level.INFO);
			
		} else {
			
			// any other level prints everything
			levelSet.add(Level.SEVERE);
			levelSet.add(Level.INFO);
			levelSet.add(Level.FINE);
			
		}
		
		return levelSet;
		
	}
	
	private boolean isPrint(Level level){
		return levelSet.contains(level);
	}

}
