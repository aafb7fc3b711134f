/*
 * Matches any driver name containing "MYSQL" in any case, ignoring product name and version, and
 * reports "mysql".
 */
package com.seldatix.ir.util.rdbms.driver;

public class MySQLDriver extends RdbmsDriver {
	@Override
	public boolean match(String drivername, String databaseProductName, String databaseProductVersion) {
		drivername = drivername.toUpperCase();
		
		if ( drivername.indexOf("MYSQL") > - 1 ) {
			return true;
		}
		
		return false;
	}
	
	public String toString() {
		return "mysql";
	}
}
