/*
 * Reads the property row for one category from the table named by the configured prefix plus
 * _HOT_KEYWORD_PROPS, ordering by CREATED descending so the most recently created row comes first.
 */
package com.seldatix.ir.server.log.database;

import com.seldatix.ir.common.database.entity.HotKeywordProps;
import com.seldatix.ir.common.database.entity.factory.HotKeywordPropsFactory;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;

@Deprecated
public class HotKeywordPropsDBServer {
	
	/**
	 * Character values for a yes/no flag.
	 */
	public static final char USE_YN_Y = 'Y';
	public static final char USE_YN_N = 'N';
	
	static RdbmsProperties properties = RdbmsPropertiesFactory.load();
	
	/**
	 * Package-visible order settings appended as-is into the SELECT; they carry their own
	 * surrounding spaces.
	 */
	String orderField = " CREATED ";
	String orderType = " DESC ";
	
	public HotKeywordProps select(Connection conn, String category) throws SQLException {
		
		RdbmsColumnValue[] item;
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		String SELECT_SQL = new StringBuilder()
		.append(" SELECT * FROM ").append(properties.getPrefix()).append("_HOT_KEYWORD_PROPS ")
		.append(" WHERE CATEGORY = ? ORDER BY ").append(orderField).append(" ").append(orderType)
		.toString();
				
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("CATEGORY", 1, category),
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SELECT_SQL, parameters);
			
		// fetchItem yields one row's column values, which the factory turns into a
		// HotKeywordProps.
		item = supporter.fetchItem(conn, query);			
		
		return HotKeywordPropsFactory.create(item);
		
		
	}

}
