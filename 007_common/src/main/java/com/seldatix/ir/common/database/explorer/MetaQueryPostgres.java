/*
 * Wraps the query in a derived table aliased IR_METAINFO_TEMP_ALIAS with limit 1. Unlike the MySQL
 * rewriter, it leaves semicolons as they are. Matching is inherited.
 */
package com.seldatix.ir.common.database.explorer;

import com.seldatix.ir.util.rdbms.driver.PostgresDriver;

public class MetaQueryPostgres extends PostgresDriver implements MetaQuery {

	@Override
	public String toString(String query) {
		
		String left = "select IR_METAINFO_TEMP_ALIAS.* FROM(";
		String right = ") IR_METAINFO_TEMP_ALIAS limit 1";
		
		return new StringBuffer().append(left).append(query).append(right).toString(); 
	}

}
