/*
 * Matches driver names containing the full "POSTGRESQL" in any case, so "POSTGRES" alone fails,
 * and reports "postgres".
 */
package com.seldatix.ir.util.rdbms.driver;

public class PostgresDriver extends RdbmsDriver {
	@Override
	public boolean match(String drivername, String databaseProductName, String databaseProductVersion) {
		drivername = drivername.toUpperCase();
		
		if ( drivername.indexOf("POSTGRESQL") > - 1 ) {
			return true;
		}
		
		return false;
	}
	
	public String toString() {
		return "postgres";
	}
}
