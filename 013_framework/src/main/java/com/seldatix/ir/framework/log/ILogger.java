/*
 * Defines the logging contract shared by FileLogger and IndirectLogger: severity numbers rising
 * from debug (1) to fatal (5), the names of those levels as strings, and codes that choose which
 * shared sink an IndirectLogger writes to.
 */
package com.seldatix.ir.framework.log;

public interface ILogger{
    public static final int		LEVEL_DEBUG	    = 1;
    public static final int		LEVEL_INFO	    = 2;
    public static final int		LEVEL_WARN	    = 3;
    public static final int		LEVEL_ERROR	    = 4;
    public static final int		LEVEL_FATAL	    = 5;

    /**
     * These names are matched by the IndirectLogger constructor with exact, case-sensitive equals.
     */
    public static final String	DEBUG	        = "DEBUG";
    public static final String	INFO	        = "INFO";
    public static final String	WARN	        = "WARN";
    public static final String	ERROR	        = "ERROR";
    public static final String	FATAL	        = "FATAL";
    
    /**
     * Passed to IndirectLogger to choose the system, service or business FileLogger held by
     * LoggerRegister.
     */
    public static final int		SYSTEM_LOGGER	    = 1;
    public static final int		SERVICE_LOGGER	    = 2;
    public static final int		BUSINESS_LOGGER	    = 3;

    public void debug(String message);
    public void info(String message);
    public void warn(String message);
    public void error(String message);
    public void fatal(String message);

    public void debug(String message, Throwable t);
    public void info(String message, Throwable t);
    public void warn(String message, Throwable t);
    public void error(String message, Throwable t);
    public void fatal(String message, Throwable t);

    public void setLevel(int level);
    public int getLevel();
    
    public void start();
    public void shutdown(boolean join) throws InterruptedException;
}
