/*
 * Binds one long to a placeholder with setLong. getValue boxes the same long, for callers that
 * read parameters as objects, such as the base class's setObject binding.
 */
package com.seldatix.ir.util.rdbms.column.parameter;

import com.seldatix.ir.util.rdbms.RdbmsProperties;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class RdbmsLongColumnParameter extends RdbmsColumnParameter {

	private final long value;

	public RdbmsLongColumnParameter(String name, int index, long value) {
		super(name, index);
		this.value = value;
	}

	public Long getValue() {
		return Long.valueOf(value);
	}

	@Override
	public void set(PreparedStatement pstmt, RdbmsProperties properties) throws SQLException {
		pstmt.setLong(index, value);
	}
}
