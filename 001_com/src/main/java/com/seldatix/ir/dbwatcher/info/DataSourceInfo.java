/*
 * Holds JDBC connection settings for one data source. When the shared RdbmsProperties enable
 * encryption, the password is decrypted with SimpleEncoder as it is stored. transactionMode is set
 * only for the org.postgresql.Driver class.
 */
package com.seldatix.ir.dbwatcher.info;

import com.seldatix.ir.util.encode.SimpleEncoder;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;

public class DataSourceInfo {
	public String driverClass;
	public String url;
	public String username;
	public String password;
	public String dbEncoding;
	public boolean transactionMode;
	
	/**
	 * Loaded once at class initialisation and shared by every instance.
	 */
	static final RdbmsProperties properties = RdbmsPropertiesFactory.load();

	public DataSourceInfo(String driverClass, String url, String username, String password) {
		// Without an encoding argument, dbEncoding is "".
		this(driverClass, url, username, password, "");
	}
	
	public DataSourceInfo(String driverClass, String url, String username, String password, String dbEncoding) {
		this.driverClass = driverClass;
		this.url = url;
		this.username = username;
		this.password = properties.getUseEncryption() ? SimpleEncoder.decrypt(password) : password;
		this.dbEncoding = dbEncoding;
		checkTransactionMode();
	}
	
	private void checkTransactionMode() {
		if("org.postgresql.Driver".equals(driverClass)) {
			transactionMode = true;
		}
	}
}
