/*
 * Binds one int to a placeholder with setInt. getValue boxes the same int, for callers that read
 * parameters as objects, such as the base class's setObject binding.
 */
package com.seldatix.ir.util.rdbms.column.parameter;

import com.seldatix.ir.util.rdbms.RdbmsProperties;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class RdbmsIntColumnParameter extends RdbmsColumnParameter {

	private final int value;

	public RdbmsIntColumnParameter(String name, int index, int value) {
		super(name, index);
		this.value = value;
	}

	public Integer getValue() {
		return Integer.valueOf(value);
	}

	@Override
	public void set(PreparedStatement pstmt, RdbmsProperties properties) throws SQLException {
		pstmt.setInt(index, value);
	}
}
