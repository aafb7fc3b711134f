/*
 * Accepts a driver name containing any of four SQL Server markers in any case, with no version
 * check, and reports "sqlserver".
 */
package com.seldatix.ir.util.rdbms.driver;

public class SqlServerDriver extends RdbmsDriver {

	@Override
	public String toString() {
		return "sqlserver";
	}

	@Override
	public boolean match(String drivername, String databaseProductName, String databaseProductVersion) {
		drivername = drivername.toUpperCase();
		if ( drivername.indexOf("MICROSOFT SQL SERVER") < 0 &&
				drivername.indexOf("SQLSERVER") < 0 &&
				drivername.indexOf("I-NET UNA 2000") < 0 &&
				drivername.indexOf("JTDS") < 0 ) {
			return false;
		}
		
		return true;
	}

}
