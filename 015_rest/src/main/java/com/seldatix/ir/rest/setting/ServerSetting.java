/*
 * Loads the REST server's settings from conf/rest.conf under the REST_HOME environment variable
 * and serves them through getters and setters on one shared instance. load() reads the file into a
 * Properties object, then fills each field through getStrValue, getBooleanValue or getIntValue.
 * Each helper falls back to a default when a key is missing or unusable, and appends one line per
 * key to loadSettingLog. Until load() has run, readers such as the Dispatcher see only Java field
 * defaults (0, false, null), so load must come first. A missing REST_HOME or an unreadable file
 * surfaces as RestServerException.
 */
package com.seldatix.ir.rest.setting;

import com.seldatix.ir.rest.common.exception.RestServerException;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

public class ServerSetting {
	/**
	 * Created by the first getInstance call and returned unchanged afterwards.
	 */
	private static ServerSetting instance = null;

	/**
	 * Usually "/" on Unix-like systems, which gives CONF_FILE_PATH "conf/rest.conf".
	 */
	private final String FILE_SEPARATOR = System.getProperty("file.separator");;
	private final String CONF_FILE_PATH =  "conf" + FILE_SEPARATOR + "rest.conf";
	
	private String MARINER_HOST;
	
	private boolean tcpNoDelay;							// Netty channel config's TCP_NODELAY
	private boolean keepAlive;							// Netty channel config's KEEP_ALIVE
	private boolean reuseAddr;							// Netty channel config's SO_REUSEADDR
	private int sendBufferSize;							// Netty channel config's SO_SNDBUF
	private int receiveBufferSize;						// Netty channel config's SO_RCVBUF
	private int restPort;								// service port
	private int MARINER_PORT;
	
	private int threadSize;
	private int connTimeout;
	
	private boolean supportCors;
	private String allowOrigin;
	
	private int clientMinPoolSize;
	private int clientMaxPoolSize;
	private int clientPoolWaitTimeout;
	private int requestBodyLimit;
	private int httpsRestPort;
	private String httpsCertPath;
	private String httpsKeyPath;
	private String httpsKeyPw;
	private int logBackupPeriod;
	private int shutdownPort;
	private String shutdownKey;
	private boolean useLog;
	private Level logLevel;
	
	/**
	 * Holds the properties from the last load(); the value helpers read from it, so they only work
	 * after load has set it.
	 */
	Properties prop;
	
	/**
	 * Gains one line for each key read and keeps growing if load runs again, because it is never
	 * cleared.
	 */
	private List<String> loadSettingLog = new ArrayList<String>();

	public static ServerSetting getInstance() {
		if (instance == null) {
			instance = new ServerSetting();
		}
		
		return instance;
	}
	
	/**
	 * Every field is set again from the file on each call, and keys absent from the file take the
	 * default given in the matching call; for example, a file without THREAD_SIZE leaves
	 * threadSize at -1.
	 */
	public void load() throws RestServerException {
		try {
			FileInputStream fileInputStream = new FileInputStream(getConfpath());
			prop = new Properties();
			try {
				// The finally block closes the stream even when parsing fails, before the
				// IOException is wrapped below.
				prop.load(fileInputStream);
			} finally {
				fileInputStream.close();
			}
			
			tcpNoDelay					= getBooleanValue("TCP_NODELAY", false);
			keepAlive					= getBooleanValue("KEEP_ALIVE", false);;
			reuseAddr					= getBooleanValue("REUSE_ADDR", false);
			sendBufferSize				= getIntValue("SO_SNDBUF", -1);
			receiveBufferSize			= getIntValue("SO_RCVBUF", -1);
			restPort					= getIntValue("HTTP_REST_PORT", -1);

			MARINER_HOST					= getStrValue("MARINER_HOST", "127.0.0.1");
			MARINER_PORT					= getIntValue("MARINER_PORT", 5555);
			// -1 is what comes back when THREAD_SIZE is missing or not a number.
			threadSize					= getIntValue("THREAD_SIZE", -1);
			connTimeout					= getIntValue("CONN_TIMEOUT", 5000);
			
			// CORS support stays on, with allowOrigin "*", unless the file sets these keys.
			supportCors					= getBooleanValue("SUPPORT_CORS", true);
			allowOrigin					= getStrValue("ALLOW_ORIGIN", "*");
			clientMinPoolSize			= getIntValue("CLIENT_MIN_POOL_SIZE", -1);
			clientMaxPoolSize			= getIntValue("CLIENT_MAX_POOL_SIZE", -1);
			clientPoolWaitTimeout		= getIntValue("CLIENT_POOL_WAIT_TIMEOUT", -1);
			// The default works out to 20 * 1024 * 1024 = 20971520.
			requestBodyLimit			= getIntValue("REQUEST_BODY_LIMIT", 20*1024*1024);
			httpsRestPort				= getIntValue("HTTPS_REST_PORT", -1);
			httpsCertPath				= getStrValue("HTTPS_CERT_PATH", "");
			httpsKeyPath				= getStrValue("HTTPS_KEY_PATH", "");
			httpsKeyPw					= getStrValue("HTTPS_KEY_PW", "");
			logBackupPeriod				= getIntValue("LOG_BACKUP_PERIOD", 7);
			shutdownPort				= getIntValue("SHUTDOWN_PORT", -1);
			// "REST_SHUTDOWN" is used when SHUTDOWN_KEY is missing or empty.
			shutdownKey					= getStrValue("SHUTDOWN_KEY", "REST_SHUTDOWN");
			useLog						= getBooleanValue("USE_LOG", true);
			// parseLevel always receives a non-null string, because getStrValue falls back to
			// "INFO".
			logLevel					= parseLevel(getStrValue("LOG_LEVEL", "INFO"));
			
			fileInputStream.close();
		} catch (RestServerException e) {
			// A getConfpath failure is rewrapped, so callers see "server setting load failed" with
			// the original exception as the cause.
			throw new RestServerException("server setting load failed", e);
		} catch (IOException e) {
			throw new RestServerException("server setting load failed", e);
		}
	}

	/**
	 * For example, REST_HOME=/opt/rest gives /opt/rest/conf/rest.conf, and /opt/rest/ gives the
	 * same path with no doubled separator. An unset or empty REST_HOME throws instead.
	 */
	private String getConfpath() throws RestServerException {
		String confPath;
		String home = System.getenv("REST_HOME");
		
		if ( (home == null) || ("".equals(home)) ) {
			throw new RestServerException("REST_HOME does not exist");
		}
		
		if (home.endsWith(FILE_SEPARATOR)) {
			confPath = home + CONF_FILE_PATH;
		} else {
			confPath = home + System.getProperty("file.separator") + CONF_FILE_PATH;
		}
		
		return confPath;
	}
	
	/**
	 * Matching is case-sensitive after trimming: "DEBUG" maps to FINE, "ERROR" maps to SEVERE, and
	 * anything else, including "debug" or "WARN", maps to INFO.
	 */
	private Level parseLevel(String level) {
		level = level.trim();
		
		if (level.equals("INFO")) {
			return Level.INFO;
		} else if (level.equals("DEBUG")) {
			return Level.FINE;	
		} else if (level.equals("ERROR")) {
			return Level.SEVERE;
		} else {
			return Level.INFO;
		}
	}
	
	public int getClientMinPoolSize() {
		return clientMinPoolSize;
	}

	public void setClientMinPoolSize(int clientMinPoolSize) {
		this.clientMinPoolSize = clientMinPoolSize;
	}

	public int getClientMaxPoolSize() {
		return clientMaxPoolSize;
	}

	public void setClientMaxPoolSize(int clientMaxPoolSize) {
		this.clientMaxPoolSize = clientMaxPoolSize;
	}

	public int getClientPoolWaitTimeout() {
		return clientPoolWaitTimeout;
	}

	public void setClientPoolWaitTimeout(int clientPoolWaitTimeout) {
		this.clientPoolWaitTimeout = clientPoolWaitTimeout;
	}

	/**
	 * A missing key and an empty value both yield defStr; the value is not trimmed, so " " is kept
	 * as it stands.
	 */
	private String getStrValue(String field, String defStr) {
		String strVal = null;
		
		try{
			String val = prop.getProperty(field);
			
			if(val != null && !val.equals("")){
				strVal = val;
			}else{
				strVal = defStr;
			}
		}catch(Exception e){
			loadSettingLog.add(new StringBuilder("error occured in load setting field : ")
							  .append(field).append(" use default value ")
							  .append(defStr).toString());
			return defStr;
		}
		
		// the key password and the shutdown key are never written to the setting log
		loadSettingLog.add(new StringBuilder("setting info [ field : ").append(field)
						  .append(" value : ").append("HTTPS_KEY_PW".equals(field) || "SHUTDOWN_KEY".equals(field) ? "******" : strVal)
						  .append(" ]").toString());
		
		return strVal;
	}
	
	/**
	 * Boolean.parseBoolean ignores case, so "TRUE" gives true, but any other non-empty text such
	 * as "yes" or "1" gives false, not the default.
	 */
	private boolean getBooleanValue(String field, boolean defBool) {
		boolean boolVal;
		
		try{
			String val = prop.getProperty(field);
			
			if(val != null && !val.equals("")){
				boolVal = Boolean.parseBoolean(val);
			}else{
				boolVal = defBool;
			}
		}catch(Exception e){
			loadSettingLog.add(new StringBuilder("error occured in load setting field : ")
							  .append(field).append(" use default value ")
							  .append(defBool).toString());
			return defBool;
		}
		
		loadSettingLog.add(new StringBuilder("setting info [ field : ").append(field)
						  .append(" value : ").append(boolVal).append(" ]").toString());
		
		return boolVal;
	}

	/**
	 * A missing key leaves val null, so val.trim() throws and the catch returns defInt, logging it
	 * as an error line. Surrounding spaces are trimmed, so " 8080 " gives 8080, while "80a" also
	 * falls back to the default.
	 */
	private int getIntValue(String field, int defInt) {
		int intVal;
		
		try{
			String val = prop.getProperty(field);
			intVal = Integer.parseInt(val.trim());
		}catch(Exception e){
			loadSettingLog.add(new StringBuilder("error occured in load setting field : ")
							  .append(field).append(" use default value ")
							  .append(defInt).toString());
			return defInt;
		}
		
		loadSettingLog.add(new StringBuilder("setting info [ field : ").append(field)
						  .append(" value : ").append(intVal).append(" ]").toString());
		
		return intVal;
	}
	
	public boolean isTcpNoDelay() {
		return tcpNoDelay;
	}
	
	public void setTcpNoDelay(boolean tcpNoDelay) {
		this.tcpNoDelay = tcpNoDelay;
	}
	
	public boolean isKeepAlive() {
		return keepAlive;
	}
	
	public void setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
	}
	
	public boolean isReuseAddr() {
		return reuseAddr;
	}
	
	public void setReuseAddr(boolean reuseAddr) {
		this.reuseAddr = reuseAddr;
	}
	
	public int getSendBufferSize() {
		return sendBufferSize;
	}
	
	public void setSendBufferSize(int sendBufferSize) {
		this.sendBufferSize = sendBufferSize;
	}
	
	public int getReceiveBufferSize() {
		return receiveBufferSize;
	}
	
	public void setReceiveBufferSize(int receiveBufferSize) {
		this.receiveBufferSize = receiveBufferSize;
	}
	
	public int getRestPort() {
		return restPort;
	}
	
	public void setRestPort(int restPort) {
		this.restPort = restPort;
	}
	
	/**
	 * Backed by the MARINER_PORT key, whose default is 5555.
	 */
	public int getMarinerSearchPort() {
		return MARINER_PORT;
	}
	
	public void setMarinerSearchPort(int marinerPort) {
		this.MARINER_PORT = marinerPort;
	}
	
	public int getThreadSize() {
		return threadSize;
	}
	
	public void setThreadSize(int threadSize) {
		this.threadSize = threadSize;
	}
	
	public int getConnTimeout() {
		return connTimeout;
	}
	
	public void setConnTimeout(int connTimeout) {
		this.connTimeout = connTimeout;
	}

	public String getMarinerHost() {
		return MARINER_HOST;
	}

	public void setMarinerHost(String marinerHost) {
		MARINER_HOST = marinerHost;
	}

	public boolean isSupportCors() {
		return supportCors;
	}

	public void setSupportCors(boolean supportCors) {
		this.supportCors = supportCors;
	}

	public String getAllowOrigin() {
		return allowOrigin;
	}

	public void setAllowOrigin(String allowOrigin) {
		this.allowOrigin = allowOrigin;
	}

	public int getRequestBodyLimit() {
		return requestBodyLimit;
	}

	public void setRequestBodyLimit(int requestBodyLimit) {
		this.requestBodyLimit = requestBodyLimit;
	}

	public int getHttpsRestPort() {
		return httpsRestPort;
	}

	public void setHttpsRestPort(int httpsRestPort) {
		this.httpsRestPort = httpsRestPort;
	}

	public String getHttpsCertPath() {
		return httpsCertPath;
	}

	public void setHttpsCertPath(String httpsCertPath) {
		this.httpsCertPath = httpsCertPath;
	}

	public String getHttpsKeyPath() {
		return httpsKeyPath;
	}

	public void setHttpsKeyPath(String httpsKeyPath) {
		this.httpsKeyPath = httpsKeyPath;
	}

	public String getHttpsKeyPw() {
		return httpsKeyPw;
	}

	public void setHttpsKeyPw(String httpsKeyPw) {
		this.httpsKeyPw = httpsKeyPw;
	}

	public int getLogBackupPeriod() {
		return logBackupPeriod;
	}

	public void setLogBackupPeriod(int logBackupPeriod) {
		this.logBackupPeriod = logBackupPeriod;
	}

	public int getShutdownPort() {
		return shutdownPort;
	}

	public void setShutdownPort(int shutdownPort) {
		this.shutdownPort = shutdownPort;
	}

	/**
	 * The body that PUT /system/shutdown must carry to stop the server.
	 */
	public String getShutdownKey() {
		return shutdownKey;
	}

	public boolean isUseLog() {
		return useLog;
	}

	public void setUseLog(boolean useLog) {
		this.useLog = useLog;
	}

	public Level getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(Level logLevel) {
		this.logLevel = logLevel;
	}

	/**
	 * Returns the list itself, so callers see later additions and any change they make affects
	 * this object.
	 */
	public List<String> getLoadSettingLog() {
		return loadSettingLog;
	}
}
