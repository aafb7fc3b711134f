/*
 * Builds the shared RdbmsProperties that load() returns. At class init it reads
 * ir.rdbms.properties under the rdbms folder of IrProperties.getHome(). A failure is printed and
 * leaves the field null. load(File) needs a driver class key, loads that class, and passes the
 * whole file's Properties as connection properties. That is why pool keys can be read through
 * getProperty. Every load overload except load() replaces the shared field.
 */
package com.seldatix.ir.util.rdbms;

import com.seldatix.ir.util.common.IrProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class RdbmsPropertiesFactory {
	private static final String IR_DB_ENCODING = "ir.db.encoding";
	private static final String IR_JDBC_DRIVER_CLASS = "ir.jdbc.driver.class";
	private static final String IR_TABLE_PREFIX = "ir.table.prefix";
	private static final String IR_JDBC_PASSWORD = "ir.jdbc.password";
	private static final String IR_JDBC_USERNAME = "ir.jdbc.username";
	private static final String IR_JDBC_URL = "ir.jdbc.url";
	private static final String IR_RDBMS_PROPERTIES = "ir.rdbms.properties";
	private static final String IR_USESYSTEM_ENCODING = "ir.usesystem.encoding";
	
	public static final String DEFAULT_PREFIX = "IR";
	
	static RdbmsProperties properties;

	static {
		File file = new File(IrProperties.getHome() + "/rdbms", IR_RDBMS_PROPERTIES);
		try {
			properties = load(file);
		} catch (Exception e) {
			System.err.println(new StringBuffer("RdbmsPropertiesFactory loading: Fail to initialize with [").append(file.getAbsolutePath()).append("].").toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Missing ir.jdbc.driver.class throws NullPointerException carrying the key name. A missing
	 * username or password fails at put, because Properties rejects null values.
	 */
	public static RdbmsProperties load(File file) throws IOException, ClassNotFoundException {
		FileInputStream fis = new FileInputStream(file);
		try {
			Properties props = new Properties();
			props.load(fis);
			String url = props.getProperty(IR_JDBC_URL);
			String username = props.getProperty(IR_JDBC_USERNAME);
			String password = props.getProperty(IR_JDBC_PASSWORD);
			String prefix = props.getProperty(IR_TABLE_PREFIX);
			String jdbcDriver = props.getProperty(IR_JDBC_DRIVER_CLASS);
			String encoding = props.getProperty(IR_DB_ENCODING);
			String useSystemEncoding = props.getProperty(IR_USESYSTEM_ENCODING);
		
			if (jdbcDriver == null) {
				throw new NullPointerException(IR_JDBC_DRIVER_CLASS);
			}
			Class.forName(jdbcDriver);
			props.put("user", username);
			props.put("password", password);
			// Absent or "false" in any case keeps UTF-8; any other value, such as "yes", turns on
			// the platform encoding. An empty prefix falls back to "IR".
			if (useSystemEncoding == null || useSystemEncoding.equalsIgnoreCase("FALSE")) {
				return load(url, username, password, isEmpty(prefix) ? DEFAULT_PREFIX : prefix, encoding, props);
			} else {
				return load(url, username, password, isEmpty(prefix) ? DEFAULT_PREFIX : prefix, encoding, props, true);
			}
			
		} finally {
			// Closes the stream whether parsing and driver loading succeed or throw.
			fis.close();
		}
	}

	private static boolean isEmpty(String prefix) {
		return prefix == null || prefix.length() == 0;
	}
	
	public static RdbmsProperties load(String url, String username, String password, String tablePrefix) {
		return properties = new RdbmsProperties(url, username, password, tablePrefix);
	}

	public static RdbmsProperties load(String url, String username, String password, String tablePrefix, String encoding) {
		return properties = new RdbmsProperties(url, username, password, tablePrefix, encoding);
	}
	
	public static RdbmsProperties load(String url, String username, String password, String tablePrefix, String encoding, Properties props) {
		return properties = new RdbmsProperties(url, username, password, tablePrefix, encoding, props);
	}
	
	public static RdbmsProperties load(String url, String username, String password, String tablePrefix, String encoding, Properties props, boolean useSystemEncoding) {
		return properties = new RdbmsProperties(url, username, password, tablePrefix, encoding, props, useSystemEncoding);
	}
	
	/**
	 * Returns the most recent result of any load, or null if none succeeded.
	 */
	public static RdbmsProperties load() {
		return properties;
	}
	
}
