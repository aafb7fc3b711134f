package com.seldatix.ir.util.rdbms.driver;

public class DB2Driver extends RdbmsDriver {

	public DB2Driver() {
		super();
	}
	
	/**
	 * if the drivername contains 'db2' or 'as400', or contains 'ibm' but not 'informix', then this driver is db2.
	 */
	public boolean match(String drivername, String databaseProductName, String databaseProductVersion) {
		if ( drivername.toUpperCase().indexOf("DB2") > -1 ) {
			return true;
		} else if ( drivername.toUpperCase().indexOf("AS400") > -1 ) {
			return true;
		} else if ( drivername.toUpperCase().indexOf("INFORMIX") > -1 ) {
			return false;
		} else if ( drivername.toUpperCase().indexOf("IBM") > -1 ) {
			return true;
		}
		return false;
	}
	
	public String toString() {
		return "db2";
	}
	
	
}
