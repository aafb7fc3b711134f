/*
 * Matches SQL Server driver names and then requires a major product version of at least 9. Both
 * SQL Server detectors report "sqlserver".
 */
package com.seldatix.ir.util.rdbms.driver;

/**
 * SQL Server 2005 이상(주 버전 9 이상)에 해당하는 드라이버 판별.
 */
public class SqlServer2005PlusDriver extends RdbmsDriver {

	@Override
	public String toString() {
		return "sqlserver";
	}

	@Override
	public boolean match(String drivername, String databaseProductName, String databaseProductVersion) {
		drivername = drivername.toUpperCase();
		// Any one of the four upper-case markers is enough. A name containing none of them is
		// rejected before the version is read.
		if ( drivername.indexOf("MICROSOFT SQL SERVER") < 0 &&
				drivername.indexOf("SQLSERVER") < 0 &&
				drivername.indexOf("I-NET UNA 2000") < 0 &&
				drivername.indexOf("JTDS") < 0 ) {
			return false;
		}

		if ( !checkVersion(databaseProductVersion) ) {
			return false;
		}

		return true;
	}

	/**
	 * Uses the digits before the first dot: "9.00.1399" passes, "8.00.194" fails, and a version
	 * with no dot or a non-numeric prefix fails.
	 */
	protected static boolean checkVersion(String databaseProductVersion) {
		int majorSplit = databaseProductVersion.indexOf('.');
		if ( majorSplit != -1 ) {
			String majorCandidate = databaseProductVersion.substring(0, majorSplit);
			try {
				int major = Integer.parseInt(majorCandidate);
				if ( major >= 9 ) return true;
			} catch ( RuntimeException e ) {
				return false;
			}
		}
		return false;
	}
}
