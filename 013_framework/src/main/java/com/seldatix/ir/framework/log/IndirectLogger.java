/*
 * Gives a component its own level filter in front of one of the three shared FileLogger sinks held
 * by LoggerRegister. The constructor picks the sink from a logger code and parses a level name.
 * Each convenience method maps to a LEVEL_ constant and calls log, which drops messages below this
 * object's level before delegating. The sink then applies its own threshold, so a message is
 * printed only when it passes both filters.
 */
package com.seldatix.ir.framework.log;

public class IndirectLogger implements ILogger{
    /**
     * Shared with every other IndirectLogger built for the same code, so changing the sink's level
     * affects all of them.
     */
    private FileLogger logger = null;
    /**
     * Holds a LEVEL_ constant that only this wrapper's filter reads.
     */
    private int	level;
    
    /**********************************************************
     * debug
     **********************************************************/
    public void debug(String message) {
        log(LEVEL_DEBUG, message);
    }
    
    /**********************************************************
     * info
     **********************************************************/
    public void info(String message) {
        log(LEVEL_INFO, message);
    }
    
    /**********************************************************
     * warn
     **********************************************************/
    public void warn(String message) {
        log(LEVEL_WARN, message);
    }
    
    /**********************************************************
     * error
     **********************************************************/
    public void error(String message) {
        log(LEVEL_ERROR, message);
    }
    
    /**********************************************************
     * fatal
     **********************************************************/
    public void fatal(String message) {
        log(LEVEL_FATAL, message);
    }
    
    /**********************************************************
     * debug
     **********************************************************/
    public void debug(String message, Throwable t) {
        log(LEVEL_DEBUG, message, t);
    }
    
    /**********************************************************
     * info
     **********************************************************/
    public void info(String message, Throwable t) {
        log(LEVEL_INFO, message, t);
    }
    
    /**********************************************************
     * warn
     **********************************************************/
    public void warn(String message, Throwable t) {
        log(LEVEL_WARN, message, t);
    }
    
    /**********************************************************
     * error
     **********************************************************/
    public void error(String message, Throwable t) {
        log(LEVEL_ERROR, message, t);
    }
    
    /**********************************************************
     * fatal
     **********************************************************/
    public void fatal(String message, Throwable t) {
        log(LEVEL_FATAL, message, t);
    }
    
    /**********************************************************
     * log
     **********************************************************/
    protected void log(int level, String message) {
        // For example, with this level at LEVEL_WARN (3), an info call (2) returns here and a warn
        // call (3) is forwarded.
        if (level < this.level) return;
        logger.log(level, message);
    }
    
    /**********************************************************
     * log
     **********************************************************/
    protected void log(int level, String message, Throwable t) {
        // Filtering here first means FileLogger does not build trace text for messages this
        // wrapper discards.
        if (level < this.level) return;
        logger.log(level, message, t);
    }
    
    /**********************************************************
     * Constructor
     **********************************************************/
    public IndirectLogger(int nLog, String nLevel) {        
        //nLog에 따라 logger 지정 
        switch(nLog) {
            // Calling LoggerRegister.getInstance creates the register on first use, which reads
            // settings and creates the log directory and the sinks.
            case SYSTEM_LOGGER:
                logger = LoggerRegister.getInstance().getSystemLogger();
                break;
            case SERVICE_LOGGER:
                logger = LoggerRegister.getInstance().getServiceLogger();
                break;
            case BUSINESS_LOGGER:
                logger = LoggerRegister.getInstance().getBusinessLogger();
                break;
            // An unknown code falls back to the system sink instead of failing. In the level
            // parsing that follows, nLevel must not be null, and any unrecognised name yields
            // LEVEL_WARN.
            default:
                logger = LoggerRegister.getInstance().getSystemLogger();
                break;
        }
        
        //nLevel 에 따라 level 지정
        if (nLevel.equals(DEBUG))            level = LEVEL_DEBUG;
        else if (nLevel.equals(INFO))    level = LEVEL_INFO;        
        else if (nLevel.equals(WARN))    level = LEVEL_WARN;
        else if (nLevel.equals(ERROR))    level = LEVEL_ERROR;
        else if (nLevel.equals(FATAL))    level = LEVEL_FATAL;
        else    level = LEVEL_WARN;
    }
    
    /**********************************************************
     * getLogger
     **********************************************************/
    public ILogger getLogger() {
        // Returns the shared sink itself, so logging through the result bypasses this wrapper's
        // level.
        return logger;
    }
    
    
    /**********************************************************
     * setLevel
     **********************************************************/
    public void setLevel(int level) {
        // Expects a LEVEL_ number and replaces the level parsed in the constructor; it leaves the
        // sink's own threshold unchanged.
        this.level = level;
    }
    
    /**********************************************************
     * getLevel
     **********************************************************/
    public int getLevel() {
        return level;
    }
    
    /**********************************************************
     * start
     **********************************************************/
    public void start() {
        //default 에서는 아무 일도 하지 않는다.
    }

    /**********************************************************
     * shutdown
     **********************************************************/
    public void shutdown(boolean join) throws InterruptedException {
        //default 에서는 아무 일도 하지 않는다.    
    }
}
