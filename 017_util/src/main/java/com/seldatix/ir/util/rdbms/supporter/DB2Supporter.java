/*
 * Adapts the shared RDBMS support to DB2 with a DB2Driver and a ROWNUMBER() paging query.
 * getRowSkip is zero, and getMatched returns this only when match accepts the connection.
 */
package com.seldatix.ir.util.rdbms.supporter;

import com.seldatix.ir.util.rdbms.driver.DB2Driver;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;

import java.sql.Connection;
import java.sql.SQLException;

public class DB2Supporter extends RdbmsSupporter implements RdbmsSupporterFamily {
	public DB2Supporter() {
		super( new DB2Driver() );
	}
	
	
	public String generateCriteriaQuery( RdbmsPagingQuery info ) {
		
		// The order string goes both inside OVER( ) and at the end of the inner query, so the
		// numbering follows the same ordering. Example: start 11 and scale 10 give ROW_ BETWEEN 11
		// AND 20.
		String query = new StringBuffer(" SELECT TEMP_.* FROM ( \n   SELECT ROWNUMBER() OVER(")
		.append(info.getOrderString())
		.append(") AS ROW_, TEMP_INNER.* \n ")
		.append("   FROM( \n")
		.append("\t SELECT \n")
		.append("\t").append(info.getSelectSet()).append("\n")
		.append("\t").append(info.getFromSet()).append("\n")
		.append("\t").append(info.getWhereString()).append("\n")
		.append("\t").append(info.getGroupString()).append("\n")
		.append("\t").append(info.getOrderString()).append("\n")
		.append("\t)").append("\tas TEMP_INNER ")
		.append(" ) as TEMP_ \n")
		.append("WHERE ROW_ BETWEEN ").append(info.getStart()).append(" AND ").append(info.getStart() - 1 + info.getScale()).toString();      
        return query;
	}

	public int getRowSkip() {
		return 0;
	}


	public RdbmsSupporter getMatched( Connection conn ) throws SQLException {
		if ( match( conn ) ) return this;
		
		return null;
	}
}
