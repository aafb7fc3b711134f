/*
 * Server component that owns the process-wide logger and is reached through a lazily created
 * singleton. startComponent picks a FileLogger named "rest_api", with stdout and stderr redirected
 * into it, or a SysoutLogger, depending on ServerSetting. All later info, debug and error calls
 * delegate to that logger, so startComponent must run before them.
 */
package com.seldatix.ir.rest.server.log;

import com.seldatix.ir.rest.server.ServerComponent;
import com.seldatix.ir.rest.setting.ServerSetting;

import java.io.IOException;

import org.jboss.netty.handler.codec.http.HttpRequest;

public class ServerLogManager implements ServerComponent{
	
	private Loggable logger;
	
	private static ServerLogManager instance;
	private boolean isRunning;	
	
	/**
	 * Created on first use without locking.
	 */
	public static ServerLogManager getInstance(){
		
		if(instance == null){
			instance = new ServerLogManager();
		}
		return instance;
		
	}
	
	public ServerLogManager(){
		
		setRestProp();
		
	}
	
	// REST_HOME + "/log" 라는 경로로 시스템 프로퍼티에 setting 한다.
	private void setRestProp(){
		
		String fileSeparator = System.getProperty("file.separator");
		String home = System.getenv("REST_HOME");
		
		// Example: REST_HOME "/opt/rest" gives "/opt/rest/log". Unset or blank gives the relative
		// "log".
		if(home == null || home.trim().equals("")){
			System.setProperty("REST_LOG_PATH", "log");
		}else{
			if(!home.endsWith(fileSeparator))
				home += "/";
			
			System.setProperty("REST_LOG_PATH", home + "log");
		}
		
	}

	@Override
	public void startComponent() throws InterruptedException, IOException {
		// Repeated starts return early, so the logger and the redirected streams are set up only
		// once.
		if(isRunning)
			return;

		logger = makeLogger();
		
		logger.info("Start ServerlogManager...");
		isRunning = true;
		
		logger.info("Start ServerlogManager... success.");
		
	}
	
	private Loggable makeLogger() throws IOException{
		
		if(isUseLog()){
			
			// Redirects stdout and stderr into the log after the "rest_api" file logger is
			// created.
			logger = LogManager.getLogger("rest_api");
			// The redirected streams call back into this singleton's logger field, which is why
			// that field is set before the redirect.
			StdOutErrLog.tieSystemOutAndErrToLog();
			return logger;
			
			
		}else{
			
			return new SysoutLogger();
			
		}
		
	}
	
	private boolean isUseLog(){
		return ServerSetting.getInstance().isUseLog();
	}

	@Override
	public void stopComponent() throws InterruptedException {
		
		if(!isRunning)
			return;
		
		logger.info("Stop ServerLogManager...");
		isRunning = false;
		logger.info("Stop ServerLogManager... success.");
		
	}

	@Override
	public boolean isRunning() {
		return isRunning;
	}
	
	/**
	 * Logs the request's toString() between two lines of 70 dashes, at debug level only.
	 */
	public void printRequest(HttpRequest req){
		String delemeter = "";
		for(int i=0; i<70; i++){
			delemeter += "-";
		}
		
		logger.debug("HTTP Request Info " + "\n" + delemeter + "\n" + req.toString() + "\n" + delemeter);
	}
	
	/**
	 * This and the other delegating methods need startComponent to have run, because logger is
	 * assigned only there.
	 */
	public void info(String message, Throwable e){
		logger.info(message, e);
	}
	
	public void info(String message){
		logger.info(message);
	}
	
	public void debug(String message, Throwable e){
		logger.debug(message, e);
	}
	
	public void debug(String message){
		logger.debug(message);
	}
	
	public void error(String message, Throwable e){
		logger.error(message, e);
	}

	public void error(String message){
		logger.error(message);
	}

}
