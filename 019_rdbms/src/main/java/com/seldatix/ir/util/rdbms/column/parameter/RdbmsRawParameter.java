package com.seldatix.ir.util.rdbms.column.parameter;

import com.seldatix.ir.util.rdbms.RdbmsProperties;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A parameter whose name is a whole condition ending with its operator, e.g. "END_DATE >= ", so
 * RdbmsPagingQuery appends only the placeholder after it. The value is bound as it is, without
 * the charset conversion of string parameters.
 */
public class RdbmsRawParameter extends RdbmsColumnParameter {

	private final String value;

	public RdbmsRawParameter(String name, int index, String value) {
		super(name, index);
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public void set(PreparedStatement pstmt, RdbmsProperties properties) throws SQLException {
		pstmt.setString(index, value);
	}
}
