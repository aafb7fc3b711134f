/*
 * Accepts a JDBC driver as MariaDB when its upper-cased driver name contains MARIADB; product name
 * and version play no part.
 */
package com.seldatix.ir.util.rdbms.driver;

public class MariaDBDriver extends RdbmsDriver {

	@Override
	public boolean match(String drivername, String databaseProductName, String databaseProductVersion) {
		if ( ((drivername.toUpperCase()).indexOf("MARIADB")) > -1 ) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		return "mariadb";
	}
}
