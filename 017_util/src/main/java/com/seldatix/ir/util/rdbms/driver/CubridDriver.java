/*
 * Matches any driver name containing "CUBRID" in any case, ignoring product name and version, and
 * reports "cubrid".
 */
package com.seldatix.ir.util.rdbms.driver;

public class CubridDriver extends RdbmsDriver {
	@Override
	public boolean match(String drivername, String databaseProductName, String databaseProductVersion) {
		drivername = drivername.toUpperCase();
		
		if ( drivername.indexOf("CUBRID") > - 1 ) {
			return true;
		}
		
		return false;
	}
	
	public String toString() {
		return "cubrid";
	}
}
