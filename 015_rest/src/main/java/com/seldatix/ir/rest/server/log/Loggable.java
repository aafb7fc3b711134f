/*
 * The six logging calls shared by FileLogger and SysoutLogger: info, debug and error, each with or
 * without a Throwable.
 */
package com.seldatix.ir.rest.server.log;

public interface Loggable {
	
	public void info(String message, Throwable e);
	
	public void info(String message);
	
	public void debug(String message, Throwable e);
	
	public void debug(String message);
	
	public void error(String message, Throwable e);
	
	public void error(String message);

}
