/*
 * Recognizes an Altibase connection by a case-insensitive "ALTIBASE" substring in the driver name
 * and reports "altibase".
 */
package com.seldatix.ir.util.rdbms.driver;

public class AltibaseDriver extends RdbmsDriver{

	@Override
	public boolean match(String driverName, String databaseProductName,
			String databaseProductVersion) {
	    String driverNameUpper = driverName.toUpperCase();
	    // Product name and version are not consulted here.
	    if(driverNameUpper.indexOf("ALTIBASE") > -1){
		   return true;
	    }
	    return false;
	}

	@Override
	public String toString()
	{
		return "altibase";
	}
}
