/*
 * Holds one integer column of the current row, read by set with ResultSet.getInt, and answers
 * every numeric getter from that int without parsing any text.
 */
package com.seldatix.ir.util.rdbms.column.fetch;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A NULL column reads as 0, as ResultSet.getInt gives it.
 */
public class RdbmsIntColumnValue extends RdbmsColumnValue {

	private int value;

	public RdbmsIntColumnValue(String name, int index) {
		super(name, index);
	}

	@Override
	public void set(ResultSet rs) throws SQLException {
		value = rs.getInt(index);
	}

	@Override
	public int getInt() {
		return value;
	}

	@Override
	public long getLong() {
		return value;
	}

	@Override
	public double getDouble() {
		return value;
	}

	@Override
	public String toString() {
		// A NULL column therefore reads as "0" here, not as an empty string.
		return String.valueOf(value);
	}
}
