package com.seldatix.ir.util.rdbms.column.fetch;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A binary column read with getBytes instead of a stream, for drivers whose binary stream does
 * not serve BLOB columns.
 */
public class RdbmsBytesColumnValue extends RdbmsBinaryStreamColumnValue {

	public RdbmsBytesColumnValue(String name, int index) {
		super(name, index);
	}

	@Override
	public void set(ResultSet rs) throws SQLException {
		value = rs.getBytes(index);
	}
}
