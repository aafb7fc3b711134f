/*
 * Matches any driver name containing "DB2" in any case, ignoring product name and version, and
 * reports "db2".
 */
package com.seldatix.ir.util.rdbms.driver;

public class DB2Driver extends RdbmsDriver {
	@Override
	public boolean match(String drivername, String databaseProductName, String databaseProductVersion) {
		drivername = drivername.toUpperCase();
		
		if ( drivername.indexOf("DB2") > - 1 ) {
			return true;
		}
		
		return false;
	}
	
	public String toString() {
		return "db2";
	}
}
