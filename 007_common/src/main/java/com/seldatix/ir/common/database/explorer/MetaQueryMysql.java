/*
 * Replaces every semicolon with a space, including any inside literals, then wraps the query in a
 * derived table aliased IR_METAINFO_TEMP_ALIAS with limit 1. Matching is inherited.
 */
package com.seldatix.ir.common.database.explorer;

import com.seldatix.ir.util.rdbms.driver.MySQLDriver;

public class MetaQueryMysql extends MySQLDriver implements MetaQuery {

	@Override
	public String toString(String query) {
		//마지막에 ; 나오면... 날려 버려
		query = query.replace(';', ' ');
		String left = "select IR_METAINFO_TEMP_ALIAS.* FROM(";
		String right = ") IR_METAINFO_TEMP_ALIAS limit 1";
		
		return new StringBuffer().append(left).append(query).append(right).toString(); 
	}

}
