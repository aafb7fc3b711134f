/*
 * Matches any driver name containing "ORACLE" in any case, with no version test, and reports
 * "oracle".
 */
package com.seldatix.ir.util.rdbms.driver;

public class OracleDriver extends RdbmsDriver {
	@Override
	public boolean match(String drivername, String databaseProductName, String databaseProductVersion) {
		drivername = drivername.toUpperCase();
		return drivername.indexOf("ORACLE") > - 1;
	}
	
	public String toString() {
		return "oracle";
	}
}
