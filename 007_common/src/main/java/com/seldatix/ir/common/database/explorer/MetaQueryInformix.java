/*
 * Informix queries pass through unchanged. Connection matching is inherited from the driver
 * superclass.
 */
package com.seldatix.ir.common.database.explorer;

import com.seldatix.ir.util.rdbms.driver.InformixDriver;

public class MetaQueryInformix extends InformixDriver implements MetaQuery {

	@Override
	public String toString(String query) {
	    return query;
	}

}
