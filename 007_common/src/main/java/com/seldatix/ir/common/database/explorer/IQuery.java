package com.seldatix.ir.common.database.explorer;

import java.sql.SQLException;
import java.util.List;

/**
 * 설 명 : SQL inteface 
 * 
 *
 */
public interface IQuery {
	/**
	 * In Query, each element is a map from column name to string value.
	 */
	public List executeQuery() throws SQLException;
}
