/*
 * Holds an SQL string and its optional column parameters as given. The one-argument constructor
 * leaves the parameters null, so readers must allow a null array.
 */
package com.seldatix.ir.util.rdbms.protocol;

import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;

public class RdbmsGeneralQuery {
	private String sql;
	private RdbmsColumnParameter[] parameters;
	
	public RdbmsGeneralQuery(String sql) {
		this(sql, null);
	}
	
	public RdbmsGeneralQuery(String sql, RdbmsColumnParameter[] parameters) {
		this.sql = sql;
		this.parameters = parameters;
	}
	
	public String getSql() {
		return sql;
	}
	
	public RdbmsColumnParameter[] getParameters() {
		return parameters;
	}
}
