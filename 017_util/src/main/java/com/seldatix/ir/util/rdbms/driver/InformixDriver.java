/*
 * Matches any driver name containing "INFORMIX" in any case and reports "informix". Because
 * toString is final, subclasses share that name.
 */
package com.seldatix.ir.util.rdbms.driver;

public class InformixDriver extends RdbmsDriver {
	@Override
	public boolean match(String driverName, String databaseProductName, String databaseProductVersion) {
		String driverNameUpper = driverName.toUpperCase();
		return driverNameUpper.indexOf("INFORMIX") > -1 ? true : false;
	}

	public final String toString() {
		return "informix";
	}
}
