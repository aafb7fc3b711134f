/*
 * Builds the shared RdbmsProperties from a properties file and keeps the most recent result in a
 * static field. The static block reads rdbms/ir.rdbms.properties under IrProperties.getHome() when
 * the class is initialized; any failure is printed and leaves the field null. load(File) parses
 * and checks the keys, loads the JDBC driver class and passes everything to the nine-argument
 * load, which replaces the stored instance. load() with no arguments returns whatever was stored
 * last.
 */
package com.seldatix.ir.util.rdbms;

import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.encode.SimpleEncoder;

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
	private static final String IR_USEENCRYPTION = "ir.useEncryption";
	private static final String IR_USECOLUMNPREFIX = "ir.useColumnPrefix";
	
	public static final String DEFAULT_PREFIX = "IR";
	public static final String APPEND_COLUMN_PREFIX = "_";

	static RdbmsProperties properties;
	static {
		File f = new File(IrProperties.getHome() + "/rdbms", IR_RDBMS_PROPERTIES);
		try {
			properties = load(f);
		} catch ( Exception e ) {
			System.err.println("RdbmsPropertiesFactory loading: Fail to initialize with [" + f.getAbsolutePath() + "].");
			e.printStackTrace();
		}
	}
	
	public static RdbmsProperties load(File file) throws IOException, ClassNotFoundException {
		FileInputStream fis = new FileInputStream(file);
		try {
			Properties props = new Properties();
			props.load(fis);
			// A flag is on only when its trimmed value equals TRUE ignoring case; a missing key or
			// any other value, such as "yes", means off.
			boolean useSystemEncoding = (ensure(props.getProperty(IR_USESYSTEM_ENCODING)) != null) && ensure(props.getProperty(IR_USESYSTEM_ENCODING)).equalsIgnoreCase("TRUE");
			boolean useEncryption = (ensure(props.getProperty(IR_USEENCRYPTION)) != null) && ensure(props.getProperty(IR_USEENCRYPTION)).equalsIgnoreCase("TRUE");
			boolean useColumnPrefix = (ensure(props.getProperty(IR_USECOLUMNPREFIX)) != null) && ensure(props.getProperty(IR_USECOLUMNPREFIX)).equalsIgnoreCase("TRUE");
			String url = ensure(props.getProperty(IR_JDBC_URL));
			String username = ensure(props.getProperty(IR_JDBC_USERNAME));
			// The password is decrypted with SimpleEncoder only when ir.useEncryption is on;
			// otherwise the stored text is used as is.
			String password = ensure(useEncryption?SimpleEncoder.decrypt(props.getProperty(IR_JDBC_PASSWORD)):props.getProperty(IR_JDBC_PASSWORD));
			String prefix = ensure(props.getProperty(IR_TABLE_PREFIX));
			String jdbcDriver = ensure(props.getProperty(IR_JDBC_DRIVER_CLASS));
			String encoding = ensure(props.getProperty(IR_DB_ENCODING));
			
			// The driver class key is required: if it is missing, a NullPointerException carrying
			// the key name is thrown; if present, Class.forName loads the class and throws
			// ClassNotFoundException when it is not on the classpath.
			if ( jdbcDriver == null ) {
				throw new NullPointerException(IR_JDBC_DRIVER_CLASS);
			} else {
				Class.forName(jdbcDriver);
			}
			
			// The file's own properties, with user and password added, become the connection
			// properties; a missing username or password makes put throw NullPointerException.
			props.put("user", username);
			props.put("password", password);
			// A missing or blank prefix falls back to IR; for example "  " trims to "" and yields
			// IR.
			return load(url, username, password, isEmpty(prefix)?DEFAULT_PREFIX:prefix, encoding, props,  useSystemEncoding, useEncryption, useColumnPrefix);
		} finally {
			fis.close();
		}
	}
	
	/**
	 * Trims surrounding whitespace, passing null through.
	 */
	private static String ensure(String property) {
		return property == null ? null : property.trim();
	}

	private static boolean isEmpty(String prefix) {
		if (prefix == null || prefix.length() == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Side effect: the new instance also replaces the shared one returned by load().
	 */
	public static RdbmsProperties load(String url, String username, String password, String tablePrefix, String encoding, Properties props, boolean useSystemEncoding, boolean useEncryption, boolean useColumnPrefix) {
		return properties = new RdbmsProperties(url, username, password, tablePrefix, encoding, props,  useSystemEncoding, useEncryption, useColumnPrefix);
	}
	
	public static RdbmsProperties load() {
		return properties;
	}
	

	
}
