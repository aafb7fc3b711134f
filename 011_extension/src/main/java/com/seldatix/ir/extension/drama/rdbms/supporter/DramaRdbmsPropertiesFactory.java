/*
 * Loads the drama extension's JDBC settings into a single static RdbmsProperties when the class is
 * initialized, and lets callers replace it. load(File) reads the properties file, requires and
 * loads the JDBC driver class, and delegates to the overload that matches the encoding flag. Each
 * overload builds a new RdbmsProperties and stores it in the shared field before returning it, so
 * the last call wins. load() with no arguments returns whatever is stored, which stays null if the
 * startup load failed.
 */
package com.seldatix.ir.extension.drama.rdbms.supporter;

import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.rdbms.RdbmsProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * RdbmsProperties 파일로 부터 로딩한다.
 *<br> rdbms/drama/ir.ext.drama.rdbms.properties을 읽어 로딩한다.
*/

public class DramaRdbmsPropertiesFactory {
	
	private static final String IR_EXT_DRAMA_DB_ENCODING = "ir.ext.drama.db.encoding";
	private static final String IR_EXT_DRAMA_JDBC_DRIVER_CLASS = "ir.ext.drama.jdbc.driver.class";
	private static final String IR_EXT_DRAMA_TABLE_PREFIX = "ir.ext.drama.table.prefix";
	private static final String IR_EXT_DRAMA_JDBC_PASSWORD = "ir.ext.drama.jdbc.password";
	private static final String IR_EXT_DRAMA_JDBC_USERNAME = "ir.ext.drama.jdbc.username";
	private static final String IR_EXT_DRAMA_JDBC_URL = "ir.ext.drama.jdbc.url";
	private static final String IR_EXT_DRAMA_RDBMS_PROPERTIES = "ir.ext.drama.rdbms.properties";
	private static final String IR_EXT_DRAMA_USESYSTEM_ENCODING = "ir.ext.drama.usesystem.encoding";
	
	public static final String DEFAULT_PREFIX = "IR";
	
	/**
	 * Shared by every load overload and read by DramaRdbmsSupporter through load().
	 */
	static RdbmsProperties properties;
	
	// $IR_HOME/rdbms/drama/ir.ext.drama.rdbms.properties 로부터 JDBC 설정을 로딩한다. 실패 시 오류만 출력한다.
	static {
		String filepath = IrProperties.getHome() + "/rdbms/drama";
		String filename = IR_EXT_DRAMA_RDBMS_PROPERTIES;

		File file = new File(filepath,filename);

		try {
			
			properties = load(file);

		} catch (Exception e) {
			System.err.println("DramaRdbmsPropertiesFactory loading: Fail to initialize with [" + file.getAbsolutePath() + "].");
			e.printStackTrace();
		}
	}

	
	public static RdbmsProperties load(File file) throws IOException, ClassNotFoundException {
		FileInputStream fis = new FileInputStream(file);
		try {
			Properties props = new Properties();
			props.load(fis);
			String url = props.getProperty(IR_EXT_DRAMA_JDBC_URL);
			String username = props.getProperty(IR_EXT_DRAMA_JDBC_USERNAME);
			String password = props.getProperty(IR_EXT_DRAMA_JDBC_PASSWORD);
			String prefix = props.getProperty(IR_EXT_DRAMA_TABLE_PREFIX);
			String jdbcDriver = props.getProperty(IR_EXT_DRAMA_JDBC_DRIVER_CLASS);
			String encoding = props.getProperty(IR_EXT_DRAMA_DB_ENCODING);
			String useSystemEncoding = props.getProperty(IR_EXT_DRAMA_USESYSTEM_ENCODING);
			
			
			// A missing driver key stops loading with an exception naming that key. Class.forName
			// then loads the driver and throws ClassNotFoundException if it is not on the
			// classpath.
			if(jdbcDriver == null) throw new NullPointerException(IR_EXT_DRAMA_JDBC_DRIVER_CLASS);
			
			Class.forName(jdbcDriver);
			
			// Properties rejects null values, so a missing username or password also ends the load
			// with a NullPointerException.
			props.put("user", username);
			props.put("password", password);
			
			// A missing value or "false" in any case uses the six-argument overload; any other
			// value, such as "true" or "yes", passes useSystemEncoding as true. An empty or
			// missing prefix becomes IR.
			if(useSystemEncoding == null || useSystemEncoding.equalsIgnoreCase("FALSE")) {
				return load(url, username, password, isEmpty(prefix) ? DEFAULT_PREFIX : prefix, encoding, props);
				
			} else {
				return load(url, username, password, isEmpty(prefix) ? DEFAULT_PREFIX : prefix, encoding, props, true);
				
			}
			
		} finally {
			// The stream is closed whether loading succeeds or throws.
			fis.close();
		}
	}
	
	private static boolean isEmpty(String prefix) {
		return (prefix == null || prefix.length() == 0);
	}
	
	public static RdbmsProperties load(String url, String username, String password, String tablePrefix) {
		properties = new RdbmsProperties(url, username, password, tablePrefix);
		return properties;
	}
	
	public static RdbmsProperties load(String url, String username, String password, String tablePrefix, String encoding) {
		properties = new RdbmsProperties(url, username, password, tablePrefix, encoding);
		
		return properties;
	}
	
	public static RdbmsProperties load(String url, String username, String password, String tablePrefix, String encoding, Properties props) {
		properties = new RdbmsProperties(url, username, password, tablePrefix, encoding, props);
		return properties;
	}
	
	public static RdbmsProperties load(String url, String username, String password, String tablePrefix, String encoding, Properties props, boolean useSystemEncoding) {
		properties = new RdbmsProperties(url, username, password, tablePrefix, encoding, props, useSystemEncoding);
		return properties;
	}
	
	
	/**
	 * Returns null when the static load failed and no overload has run since.
	 */
	public static RdbmsProperties load() {
		return properties;
	}
	
}
