package com.seldatix.ir.util.rdbms.driver;

public class TiberoDriver extends RdbmsDriver {
	@Override
	public boolean match(String drivername, String databaseProductName, String databaseProductVersion) {
		drivername = drivername.toUpperCase();
		
		// A driver name containing TIBERO, in any case, matches; product name and version are
		// unused.
		if ( drivername.indexOf("TIBERO") > - 1 ) {
			return true;
		}
		
		return false;
	}
	
	public String toString() {
		return "tibero";
	}
}
