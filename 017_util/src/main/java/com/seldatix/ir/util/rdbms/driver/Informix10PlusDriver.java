/*
 * Narrows the Informix match to servers whose major version is 10 or higher, and keeps the
 * inherited final name "informix".
 */
package com.seldatix.ir.util.rdbms.driver;

public class Informix10PlusDriver extends InformixDriver {
	public boolean match(String driverName, String databaseProductName, String databaseProductVersion) {
		String driverNameUpper = driverName.toUpperCase();
		return driverNameUpper.indexOf("INFORMIX") > - 1 ? checkVersion(databaseProductVersion) : false;
	}

	/**
	 * Parses the text before the first dot: "11.50" gives 11 and passes, "9.40" fails, and a
	 * version with no dot or a non-numeric prefix fails.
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
