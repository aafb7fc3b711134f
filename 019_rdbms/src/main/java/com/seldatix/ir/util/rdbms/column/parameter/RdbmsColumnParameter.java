package com.seldatix.ir.util.rdbms.column.parameter;

import com.seldatix.ir.util.rdbms.RdbmsProperties;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A value bound to one placeholder of a prepared statement. The name is the column the
 * placeholder stands for (RdbmsPagingQuery builds its WHERE clause from it); the index is the
 * placeholder's position, from 1.
 */
public abstract class RdbmsColumnParameter {

	protected final String name;
	protected final int index;

	protected RdbmsColumnParameter(String name, int index) {
		this.name = name;
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public abstract Object getValue();

	/**
	 * Binds the value at this parameter's index. Subclasses bind with their typed setter.
	 */
	public void set(PreparedStatement pstmt, RdbmsProperties properties) throws SQLException {
		pstmt.setObject(index, getValue());
	}
}
