/*
 * Lazily creates one shared register. It builds the system, service and business FileLogger sinks
 * under the logs directory of the settings prefix and keeps every registered ILogger in a list.
 * startComponent starts each registered logger once. stopComponent shuts each one down and drops
 * the singleton, so a later getInstance builds a new register with new sinks.
 */
package com.seldatix.ir.framework.log;

import com.seldatix.ir.framework.common.NxManagerable;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**********************************************************
 * system, service, business 로그를 위한 logger를 생성하고 관리한다.
 **********************************************************/

public class LoggerRegister implements NxManagerable {
    /**
     * The constructor registers the three sinks first, in system, service, business order, and
     * start and shutdown visit entries in list order.
     */
    private List<ILogger>    LOGGERS;
    private static LoggerRegister    instance    = null;
    private boolean            bRun            = false;
    
    private FileLogger systemLogger = null;
	private FileLogger serviceLogger = null;
	private FileLogger businessLogger = null;
    
    public FileLogger getSystemLogger() {
        // These assertions run only when the JVM has assertions enabled.
        assert(instance != null) : "LoggerRegister is not initialized";
        assert(this.systemLogger != null) : "SystemLogger is not initialized";
        return systemLogger;
    }    
	public FileLogger getServiceLogger() {
		assert(instance != null) : "LoggerRegister is not initialized";
        assert(this.serviceLogger != null) : "ServiceLogger is not initialized";
        return serviceLogger;    	
    }    
	public FileLogger getBusinessLogger() {
		assert(instance != null) : "LoggerRegister is not initialized";
        assert(this.businessLogger != null) : "BusinessLogger is not initialized";
        return businessLogger;
    }
	
    /**********************************************************
     * default constructor
     **********************************************************/
    protected LoggerRegister(){
        this.LOGGERS = new ArrayList<ILogger>();
    	
    	// The directory is the absolute prefix from the settings client plus /logs, for example
    	// /opt/app/logs when the prefix is /opt/app.
    	String logPath = SettingManagerClient.getInstance().getAbsolutePrefix() + "/logs";
    	
    	setLog(logPath);
    }
    
    /**********************************************************
     * getInstance
     **********************************************************/
    public static LoggerRegister getInstance() {
        // The first call runs the constructor. Later calls return the same object until
        // stopComponent clears it.
        if (instance == null) instance = new LoggerRegister();
        return instance;
    }    
    
    /**********************************************************
     * register
     * 하나의 로거를 등록한다.
     **********************************************************/
    public void register(ILogger logger) {
        this.LOGGERS.add(logger);
    }
    
	private void setLog(String strPath) {
		//로그를 쌓기 위한 디렉토리를 미리 생성한다.
		(new File(strPath)).mkdirs();

		// mkdirs creates any missing parent directories and does nothing harmful when the
		// directory already exists; its result is not checked.
		this.systemLogger = new FileLogger(strPath + "/system.log");
		this.register(systemLogger);

		this.serviceLogger = new FileLogger(strPath + "/service.log");
		this.register(serviceLogger);

		this.businessLogger = new FileLogger(strPath + "/business.log");
		this.register(businessLogger);
	}    
    
    /**********************************************************
     * start
     * 모두 시작시킨다.
     **********************************************************/
    public void startComponent() {
        // Repeated calls are no-ops until stopComponent resets the flag.
        if (bRun) return;
        
        for (int i=0; i< this.LOGGERS.size(); i++) {
            ILogger logger = this.LOGGERS.get(i);
            logger.start();
        }
        
        bRun = true;        
    }
    
    
    /**********************************************************
     * stop
     * 등록된 로거들을 종료시킨다.
     **********************************************************/
    public void stopComponent() throws InterruptedException {
        if (!bRun) return;
        
        for (int i=0; i< this.LOGGERS.size(); i++) {
            ILogger logger = this.LOGGERS.get(i);
            // The join flag is passed as true; FileLogger's shutdown ignores it and does nothing.
            logger.shutdown(true);
        }
        
        // Clearing the singleton makes the next getInstance build fresh sinks, while
        // IndirectLoggers created earlier keep their references to the old ones.
        instance = null;
        bRun = false;
    }

    /**********************************************************
     * isRunning
     * 로거들이 작동중인지 여부를 알린다.
     **********************************************************/
    public boolean isRunning() {
    	return this.bRun;
    }
}
