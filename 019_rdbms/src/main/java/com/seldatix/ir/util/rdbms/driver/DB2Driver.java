/*
 * Accepts a JDBC driver as DB2 when its upper-cased driver name contains DB2 or AS400; product
 * name and version are ignored.
 */
package com.seldatix.ir.util.rdbms.driver;

public class DB2Driver extends RdbmsDriver {

	
	@Override
	public boolean match(String drivername, String databaseProductName, String databaseProductVersion) {
		if ( ((drivername.toUpperCase()).indexOf("DB2")) <= -1 && ((drivername.toUpperCase()).indexOf("AS400")) <= -1) {
			return false;
		}
		return true;
	}

	public String toString() {
		return "db2";
	}
}
