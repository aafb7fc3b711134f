/*
 * Lazily creates one shared factory that holds fixed IndirectLogger wrappers for framework
 * components: seven on the system sink and two on the service sink, each starting at WARN. Callers
 * get these wrappers through getters and share the same objects, so setLevel on one wrapper
 * changes filtering for every caller of that getter.
 */
package com.seldatix.ir.framework.log;

/**********************************************************
 * 동작
 * [1] 초기(생성자 호출 시점) 로그레벨은 WARN 레벨로 한다.
 * [2] 2개의 logger를 사용한다.
 *     System log : 서버 가동과 관련된 log정보가 출력
 *         service log : 서버의 실행과 관련된 log정보가 출력
 **********************************************************/

public class NxLoggerFactory {
    private static NxLoggerFactory instance = null;
    private IndirectLogger loggerCommonNetwork = null;
    private IndirectLogger loggerExtNetwork = null;
    private IndirectLogger loggerLdtNetwork = null;
    private IndirectLogger loggerGlobalSystemObserver = null;
    private IndirectLogger loggerSystemObserver = null;
    private IndirectLogger loggerPooledExecuter = null;
    private IndirectLogger loggerDispatcher = null;
    private IndirectLogger loggerMessage = null;
    private IndirectLogger loggerThreadJobScheduler = null;    
    
    public static NxLoggerFactory getInstance() {
        // Later calls return the same factory; unlike LoggerRegister, nothing here ever clears the
        // singleton.
        if(instance == null) instance = new NxLoggerFactory();
        return instance;
    }
    
    /**
     * Building the first wrapper calls LoggerRegister.getInstance, so creating this factory also
     * creates the register, its log directory and its sinks if they do not exist yet.
     */
    private NxLoggerFactory() {
		//[SYSTEM_LOGGER]
		loggerCommonNetwork = new IndirectLogger(ILogger.SYSTEM_LOGGER, ILogger.WARN);
		loggerExtNetwork = new IndirectLogger(ILogger.SYSTEM_LOGGER, ILogger.WARN);
		loggerLdtNetwork = new IndirectLogger(ILogger.SYSTEM_LOGGER, ILogger.WARN);        
		loggerGlobalSystemObserver = new IndirectLogger(ILogger.SYSTEM_LOGGER, ILogger.WARN);
		loggerSystemObserver = new IndirectLogger(ILogger.SYSTEM_LOGGER, ILogger.WARN);
		loggerPooledExecuter = new IndirectLogger(ILogger.SYSTEM_LOGGER, ILogger.WARN);
		loggerDispatcher = new IndirectLogger(ILogger.SYSTEM_LOGGER, ILogger.WARN);
		
        
		//[SERVICE_LOGGER]
		loggerThreadJobScheduler = new IndirectLogger(ILogger.SERVICE_LOGGER, ILogger.WARN);
		// No wrapper created here targets the business sink.
		loggerMessage = new IndirectLogger(ILogger.SERVICE_LOGGER, ILogger.WARN);
    }
       
    
	/**
	 * Each getter returns the instance made in the constructor, never a new one.
	 */
	public IndirectLogger getCommonNetworkLogger() {
	    return loggerCommonNetwork;
	}
	
	public IndirectLogger getExtNetworkLogger() {
	    return loggerExtNetwork;
	}
	
	public IndirectLogger getLdtNetworkLogger() {
	    return loggerLdtNetwork;
	}	
	
	public IndirectLogger getGlobalSystemObserverLogger() {
	    return loggerGlobalSystemObserver;
	}
	
	public IndirectLogger getSystemObserverLogger() {
	    return loggerSystemObserver;
	}
	
	public IndirectLogger getPooledExecuterLogger() {
	    return loggerPooledExecuter;
	}
	
	public IndirectLogger getDispatcherLogger() {
	    return loggerDispatcher;
	}
	
	public IndirectLogger getThreadJobSchedulerLogger() {
	    return loggerThreadJobScheduler;
	}

    public IndirectLogger getMessageLogger(){
        return loggerMessage;
    }
}
