/*
 * Accepts a Sybase JDBC driver when the driver name contains JCONNECT in any letter case, or JTDS
 * exactly as written in upper case.
 */
package com.seldatix.ir.util.rdbms.driver;

public class SybaseDriver extends RdbmsDriver {

	@Override
	public boolean match(String driverName, String databaseProductName, String databaseProductVersion) {
		if( driverName.toUpperCase().indexOf("JCONNECT") > -1 || driverName.indexOf("JTDS") >= 0) {
			return true;
		}
		return false;	
	}

	@Override 
	public String toString() {
		return "sybase";
	}
}
