package com.seldatix.ir.util.rdbms.column.fetch;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A NULL column reads as 0, as ResultSet.getDouble gives it. The integer getters drop the
 * fraction.
 */
public class RdbmsDoubleColumnValue extends RdbmsColumnValue {

	private double value;

	public RdbmsDoubleColumnValue(String name, int index) {
		super(name, index);
	}

	@Override
	public void set(ResultSet rs) throws SQLException {
		value = rs.getDouble(index);
	}

	@Override
	public int getInt() {
		return (int) value;
	}

	@Override
	public long getLong() {
		return (long) value;
	}

	@Override
	public double getDouble() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
