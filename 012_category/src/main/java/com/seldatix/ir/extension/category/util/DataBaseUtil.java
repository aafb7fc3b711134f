/*
 * Opens JDBC connections from the settings in rdbms/mariner2.rdbms.properties under the
 * IrProperties home directory. Each getConnection call rereads that file, loads the driver class
 * by name and stores the new connection in the shared static conn, which close acts on. The table
 * prefix is read at the same time.
 */
package com.seldatix.ir.extension.category.util;

import com.seldatix.ir.util.common.IrProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class DataBaseUtil {

	public static Connection conn = null;
	private static String driverClass = null;
	private static String url = null;
	private static String user = null;
	private static String password = null;
	private static String prefix = null;

	/**
	 * Throws SQLException when the file is missing or lacks the driver class or URL key, since the
	 * properties are then empty or partial.
	 */
	public static Connection getConnection() throws ClassNotFoundException, SQLException {
		setConnectionInfo();
		if (driverClass == null || url == null) {
			throw new SQLException("mariner2.rdbms.properties: mariner2.jdbc.driver.class or mariner2.jdbc.url is not available");
		}
		Class.forName(driverClass);
		conn = DriverManager.getConnection (url, user, password);
		return conn;
	}
	private static void setConnectionInfo() {
		Properties prop = new Properties();
		File file = new File(new File(IrProperties.getHome()), "rdbms"+File.separator+"mariner2.rdbms.properties");
		try {
			FileInputStream fis = new FileInputStream(file);
			prop.load(fis);
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			System.out.println(IrProperties.getHome()+" 디렉토리에 mariner2.rdbms.properties 파일이 존재 하지 않습니다.");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		driverClass = prop.getProperty("mariner2.jdbc.driver.class");
		url = prop.getProperty("mariner2.jdbc.url");
		user = prop.getProperty("mariner2.jdbc.username");
		password = prop.getProperty("mariner2.jdbc.password");
		prefix = prop.getProperty("mariner2.table.prefix");
		
		// Missing keys only print a notice; getConnection stops if the driver class or URL is missing.
		if (driverClass == null || url == null || user == null || password == null || prefix == null) {
			System.out.println("mariner2.rdbms.properties에 extension에 대한 DB접속 정보가 존재하지 않습니다.");
		}
	}
	/**
	 * Closes the connection from the latest getConnection; calling it before any successful
	 * getConnection throws NullPointerException.
	 */
	public static void close() throws SQLException {
		conn.close();
	}
	/**
	 * Null until getConnection has read the properties file.
	 */
	public static String getPrefix() {
		return prefix;
	}

}
