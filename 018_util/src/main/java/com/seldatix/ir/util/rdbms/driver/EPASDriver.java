package com.seldatix.ir.util.rdbms.driver;

public class EPASDriver extends RdbmsDriver {

	public EPASDriver() {
		super();
	}

	/**
	 * if the drivername contain 'edb' then this driver is EDB Postgres Advanced Server.
	 */
	public boolean match(String drivername, String databaseProductName, String databaseProductVersion) {
		if ( drivername.toUpperCase().indexOf("EDB") > -1 ) {
			return true;
		}
		return false;
	}
	
	public String toString() {
		return "epas";
	}
}
