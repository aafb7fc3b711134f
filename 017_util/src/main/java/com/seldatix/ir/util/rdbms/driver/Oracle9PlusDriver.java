/*
 * Matches any driver name containing "ORACLE" in any case and reports "oracle9". The match itself
 * does not read the version.
 */
package com.seldatix.ir.util.rdbms.driver;

public class Oracle9PlusDriver extends RdbmsDriver {
	@Override
	public boolean match(String drivername, String databaseProductName, String databaseProductVersion) {
		drivername = drivername.toUpperCase();
		return drivername.indexOf("ORACLE") > - 1;
	}
	
	public String toString() {
		return "oracle9";
	}
	
	/**
	 * Returns true only when the digits before the first dot parse to 10 or more: "10.2.0" passes,
	 * "9.2.0" fails, and "11" without a dot fails.
	 */
	protected static boolean checkVersion(String databaseProductVersion) {
		int majorSplit = databaseProductVersion.indexOf('.');
		if ( majorSplit != -1 ) {
			String majorCandidate = databaseProductVersion.substring(0, majorSplit);
			try {
				int major = Integer.parseInt(majorCandidate);
				if ( major >= 10 ) return true;
			} catch ( RuntimeException e ) {
				return false;
			}
		}
		return false;
	}	
}
