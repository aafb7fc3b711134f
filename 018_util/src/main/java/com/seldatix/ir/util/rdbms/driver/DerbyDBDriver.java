/*
 * Recognizes a Derby driver by a case-insensitive search for DERBY in the driver name, ignoring
 * the product name and version.
 */
package com.seldatix.ir.util.rdbms.driver;

public class DerbyDBDriver extends RdbmsDriver {

	@Override
	public boolean match(String driverName, String databaseProductName, String databaseProductVersion) {
		if ( driverName.toUpperCase().indexOf("DERBY") > -1 ) {
			return true;
		}
		return false;
	}	
	
	public String toString() {
		return "derby";
	}
	
}
