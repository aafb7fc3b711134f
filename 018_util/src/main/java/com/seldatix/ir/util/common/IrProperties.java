/*
 * Holds process-wide settings as static state: the installation home directory, the platform
 * flags, the default and IANA character encodings, role flags, and the enabled debug keys.
 * loadStartUpProp reads startup.properties under the given directory and enables server debug keys
 * from it. getHome then resolves the home directory once and caches it, so the properties file
 * must be loaded before the first getHome call for its ir.home entry to count. Every repository
 * path is derived from that home plus the current serverName. isDebug answers queries against the
 * keys collected by setDebugServer and setDebugClient.
 */
package com.seldatix.ir.util.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class IrProperties {

	private static final String MERLIN = "1.4";
	private static final String UTF_8 = "UTF-8";
	private static final String DEFAULT_ENCODING = UTF_8;
	private static final String HOME = "IR4_HOME";
	
	/**
	 * Cached home directory; it stays null until getHome resolves it or fill sets it, and once set
	 * it is returned as is without looking at the properties again.
	 */
	static String IR4_HOME = null;
	
	public static boolean USE_DB = true;
	
	public static final boolean IS_WINDOWS;
	public static final boolean IS_HP;
	public static final boolean IS_AIX;
	
	/**
	 * Together with brokerSet this makes the broker flag write-once: setBroker only applies its
	 * first call.
	 */
	private static boolean BROKER = false;
	private static boolean isAdmin = false;
	private static boolean brokerSet = false;
	private static boolean standalone = false;
	private static boolean isServer = false;
	
	/**
	 * Segment under servers/ that each repository path is built from; a change through
	 * setServerName affects every path computed afterwards, since none are cached.
	 */
	private static String serverName = "adminServer";

	public static final String ENCODING;
	public static final String IANA_ENCODING;

	private static final String STARTUP_PROP_NAME = "startup.properties";

	/**
	 * Empty until loadStartUpProp succeeds, so getStartupPropValue returns the caller's default
	 * before then.
	 */
	private static java.util.Properties STARTUP_PROP = new java.util.Properties();
	private static String startupPropPath;

	private static final String TRUE = "true";
	private static final String FALSE = "false";
	
	private static final String STARTUP_IR_HOME = "ir.home";
	private static final String STARTUP_IR_DEBUG = "ir.debug";

	/**
	 * Dotted key prefixes matched by isDebug; both the server and client paths add to it and
	 * nothing removes entries.
	 */
	private static final Set DEBUG_KEYS = new HashSet();
	
	/**
	 * Lazily filled Class caches that getEnvHome reuses for its reflective getenv lookup.
	 */
	static Class systemClass;
	static Class stringClass;	

	/**
	 * Acts only when ir.debug is "true" (case-insensitive); each SERVER_KEYS entry whose own
	 * property is also "true" adds its mapped server key to DEBUG_KEYS.
	 */
	private static void setDebugServer() {
		if(TRUE.equalsIgnoreCase(getStartupPropValue(STARTUP_IR_DEBUG, FALSE))) { //debug is true
			Iterator iter = IrDebug.Option.SERVER_KEYS.keySet().iterator();
			while(iter.hasNext()) {
				String key = iter.next().toString();
				if(TRUE.equalsIgnoreCase(getStartupPropValue(key, FALSE))) {//item is true
					DEBUG_KEYS.add(IrDebug.Option.getServerKey(key));
				}
			}
		} else {
			return;
		}
	}
	/**
	 * Position i in the array selects the i-th client key, so the caller's array order must match
	 * the indexes getClientKey expects.
	 */
	public static void setDebugClient(boolean[] keys) {
		for(int i = 0; i < keys.length; i++) {
			if(keys[i]) {
				DEBUG_KEYS.add(IrDebug.Option.getClientKey(i));
			}
		}
	}
	
	static {
		
		// Computed once at class load from os.name and file.encoding; if determineEncoding finds
		// no usable charset, the exception it throws makes class initialisation fail.
		IS_WINDOWS = isWindows();
		IS_HP = isHp();
		IS_AIX = isAix();
		ENCODING = determineEncoding();
		// Uses the stricter check that also requires IANA registration, then stores the charset's
		// canonical name instead of the alias that was found.
		IANA_ENCODING = Charset.forName(determineEncoding(true)).name();
	}

	public static boolean isBroker() {
		return BROKER;
	}

	/**
	 * Ignores every call after the first, whatever value it passes.
	 */
	public static void setBroker( boolean broker ) {
		if(brokerSet) return;
		
		brokerSet = true;
		BROKER = broker;
	}

	public static synchronized void fill( String marinerHome ) {
		IR4_HOME = marinerHome;
	}

	/**
	 * Resolution order: the ir.home startup property (read as an environment variable name when it
	 * looks like one, else as a literal path), then the IR4_HOME system property if it is not
	 * blank, then the IR4_HOME environment variable.
	 */
	public static synchronized String getHome() {
		if( IR4_HOME == null ) {
			String value = getStartupPropValue( STARTUP_IR_HOME, "");

			if( value.length() != 0 ) {
				// Example on Unix: ir.home=$IR_ROOT has its '$' stripped, and the IR_ROOT
				// environment variable is then read.
				if(isEnvExpression(value)) {
					IR4_HOME = getEnvHome(removeEnvExpression(value));
				} else {
					IR4_HOME = value;
				}
			} else {
				String propHome = System.getProperty(HOME);
				if(propHome == null || propHome.trim().length() == 0) {
					IR4_HOME = getEnvHome(HOME);
				} else {
					IR4_HOME = propHome;
				}
			}
		}
		return IR4_HOME;
	}

	/**
	 * Reads an environment variable by finding System.getenv(String) reflectively; every failure,
	 * including an unset variable, becomes a RuntimeException naming the variable.
	 */
	private synchronized static String getEnvHome(String env) {
		// When the running specification version is exactly "1.4", it throws at once without
		// trying the lookup.
		if(MERLIN.equals(System.getProperty("java.specification.version"))){
			throw new RuntimeException("Cannot read property : " + env);
		}
		Object envHome = null;
		try{
			Class systemCls = systemClass;
			if(systemCls == null){
				try {
	                systemCls = Class.forName("java.lang.System");
	            }
	            catch (ClassNotFoundException e) {
	                throw new NoClassDefFoundError(e.getMessage());
	            }
	            systemClass = systemCls;
			}
			Class[] paramTypes = new Class[1];
			Class stringCls = stringClass;
			if (stringCls == null) {
	            try {
	                stringCls = Class.forName("java.lang.String");
	            }
	            catch (ClassNotFoundException e) {
	                throw new NoClassDefFoundError(e.getMessage());
	            }
	            stringClass = stringCls;
	        }
			paramTypes[0] = stringCls;
			
			Method method = systemCls.getMethod("getenv", paramTypes);
			envHome = method.invoke(null, env);
		} catch (IllegalArgumentException e) {
	        throw new RuntimeException("Cannot read property : " + env, e);
	    }
	    catch (IllegalAccessException e) {
	    	 throw new RuntimeException("Cannot read property : " + env, e);
	    }
	    catch (InvocationTargetException e) {
	    	throw new RuntimeException("Cannot read property : " + env, e);
	    }
	    catch (SecurityException e) {
	    	throw new RuntimeException("Cannot read property : " + env, e);
	    }
	    catch (NoSuchMethodException e) {
	    	throw new RuntimeException("Cannot read property : " + env, e);
	    }
		// A null result, meaning the variable is not set, is reported the same way as a failed
		// lookup.
		if(envHome == null || !(envHome instanceof String)) {
			throw new RuntimeException("Cannot read property : " + env);
		}
		return (String)envHome;
	}
	
	/**
	 * Removes every '%' and '$' anywhere in the value, not just at the ends: "%IR_HOME%" becomes
	 * "IR_HOME".
	 */
	private synchronized static String removeEnvExpression(String value) {
		return value.replaceAll("%|\\$", "");
	}

	/**
	 * A null or blank path is ignored. Otherwise it loads <path>/serverManager/startup.properties
	 * and then enables debug keys; any failure is rethrown as an IOException carrying only the
	 * path.
	 */
	public static void loadStartUpProp( String path ) throws IOException {
		if( path == null || path. trim(). length() == 0 ) return;
		
		FileInputStream inputStream = null;
		
		try {
			// The path is recorded before loading, so getStartUpPropPath returns it even when the
			// load fails.
			startupPropPath = path;

			String propFileName = path + "/serverManager/" + STARTUP_PROP_NAME;

			inputStream = new FileInputStream(new File(propFileName));
			STARTUP_PROP.load(inputStream);
			setDebugServer();
		} catch( Exception e ) {
			throw new IOException( "Cannot read ServerManager StartupSetting : " + path );
		} finally {
			if( inputStream != null ) {
				inputStream.close();
			}
		}
	}
	
	/**
	 * On Windows the value needs '%' at both ends; elsewhere a leading '$' is enough.
	 */
	private synchronized static boolean isEnvExpression(String path){
		if(IS_WINDOWS) {
			if(path.startsWith("%") && path.endsWith("%")) {
				return true;
			}
		} else {
			if(path.startsWith("$")) {
				return true;
			}
		}
		return false;
	}
	
	public static String getDBWatcherExtensionHome(){
		return getHome() + "/lib/dbwatcher";
	}
	
	/**
	 * Resolves to <home>/servers/<serverName>/setting as an absolute path.
	 */
	public static String getSettingRepository(){
		String path;
		path = getServerRepository() + "/setting";
		return new File( path ).getAbsolutePath(); 
	}
	
	public static String getAdminServerRepository(){
		return getServerRepository();
	}
	
	/**
	 * With home /opt/ir and the default name this gives /opt/ir/servers/adminServer; a relative
	 * home is made absolute against the working directory.
	 */
	public static String getServerRepository(){
		String administratorRepository = IrProperties.getHome() + "/servers/" + serverName;

		return new File(administratorRepository).getAbsolutePath(); 
	}

	public static String getCollectionRepository( String collectionID ) {
		String storeHomeDir = IrProperties.getServerRepository() + "/collections";
		
		// Collection stores live at <server repository>/collections/<collectionID>.
		File collectionStoreDir = new File( new File( storeHomeDir ), collectionID );
		return collectionStoreDir.getAbsolutePath(); 
	}
	
	public static String getCollectionSettingRepository( String collectionID ) {
		String settingRepository = IrProperties.getSettingRepository() + "/" + collectionID;
		return new File( settingRepository ).getAbsolutePath();
	}

	public static String getDBWatcherSettingRepository( String collectionID ) {
		String settingRepository = IrProperties.getCollectionSettingRepository( collectionID ) + "/dbwatcher";
		return new File( settingRepository ).getAbsolutePath();
	}
	
	public static boolean isWindows() {
		String os = System.getProperty("os.name");
		// The os.name value is lower-cased and tested by prefix; isHp and isAix below use the same
		// test.
		if (os.toLowerCase().startsWith("windows")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isHp() {
		String os = System.getProperty("os.name");
		if (os.toLowerCase().startsWith("hp")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isAix() {
		String os = System.getProperty("os.name");
		if (os.toLowerCase().startsWith("aix")) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isStandalone() {
		return standalone;
	}

	public static void setStandalone(boolean standalone) {
		IrProperties.standalone = standalone;
	}

	/**
	 * Tries the file.encoding system property first, then the JVM default writer encoding, then
	 * UTF-8, and throws if none of them passes availableEncoding.
	 */
	private static String determineEncoding(boolean checkIanaRegistered) {
		
		String fileEncoding = System.getProperty("file.encoding");
		
		if(fileEncoding != null && availableEncoding(fileEncoding, checkIanaRegistered)) {
			return fileEncoding;
		} else {
			OutputStreamWriter writer = null;
			
			try {
				// An OutputStreamWriter built without a charset reports the platform default
				// encoding, which is read here as the second choice.
				writer = new OutputStreamWriter(new ByteArrayOutputStream());
				String defaultEncoding = writer.getEncoding();
				
				if(availableEncoding(defaultEncoding, checkIanaRegistered)) {
					return defaultEncoding;
				}
			} finally {
				if(writer != null) {
					try{writer.close();}catch(IOException e){}
				}
			}

			if(availableEncoding(DEFAULT_ENCODING, checkIanaRegistered)){
				return DEFAULT_ENCODING;
			}
		}
		
		throw new RuntimeException(UTF_8 + " cannot be used anymore.");
	}
	
	private static String determineEncoding() {
		return determineEncoding(false);
	}
	
	/**
	 * Null or empty names are rejected, and an unsupported name is reported as false instead of
	 * letting the exception through.
	 */
	private static boolean availableEncoding(String fileEncoding, boolean checkIanaRegistered) {
		if(fileEncoding == null || fileEncoding.length() == 0) {
			return false;
		}
		
		boolean supported = Charset.isSupported(fileEncoding);
		Charset charset = null;
		
		try{
			charset = Charset.forName(fileEncoding);
		}catch(UnsupportedCharsetException e){
			return false;
		}
		
		boolean canEncode = charset.canEncode();
		boolean registered = charset.isRegistered();
		
		boolean available = false;		
		
		// Requires a supported charset that can encode; IANA registration only matters when
		// checkIanaRegistered is true.
		available = (supported && canEncode &&
				(checkIanaRegistered ? registered : true));
		
		return available;
	}

	/**
	 * Tests each cumulative dotted prefix in turn: for "a.b.c" it checks "a", then "a.b", then
	 * "a.b.c", so enabling "a" turns on every key beneath it.
	 */
	public static boolean isDebug( String debugKey) {

		java.util.StringTokenizer tokenizer = new java.util.StringTokenizer(debugKey, ".");
		
		StringBuffer accumulated = new StringBuffer();
		
		while(tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			
			accumulated.append( token );
			
			if( DEBUG_KEYS.contains( accumulated.toString() ) ) {
				return true;
			} else {
				accumulated.append( '.' );
			}
		};
		return false;
	}
	public static boolean isAdmin() {
		return isAdmin;
	}

	public static void setAdmin() {
		isAdmin = true;
	}

	public static boolean isServerMode() {
		return isServer;
	}
	
	public static void setServerMode() {
		isServer = true;
	}
	
	public static void setServerName(String serverName) {
		IrProperties.serverName = serverName;
	}
	
	public static String getStartUpPropPath() {
		return startupPropPath;
	}

	public static String getStartupPropValue(String key, String defaultvalue){
		// Both the stored value and the default are trimmed, so surrounding whitespace in the
		// properties file is ignored.
		return STARTUP_PROP != null ? STARTUP_PROP.getProperty(key, defaultvalue).trim() : "";
	}
	
}
