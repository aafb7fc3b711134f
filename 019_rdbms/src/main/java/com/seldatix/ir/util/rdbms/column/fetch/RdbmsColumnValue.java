package com.seldatix.ir.util.rdbms.column.fetch;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * One column of a fetched row. The typed getters convert from the text form, where an empty
 * (or NULL) column reads as 0; decimal text such as "12.50" gives 12 to the integer getters.
 */
public abstract class RdbmsColumnValue {

	protected final String name;
	protected final int index;

	/**
	 * @param name column name
	 * @param index column index in the result set, from 1
	 */
	protected RdbmsColumnValue(String name, int index) {
		this.name = name;
		this.index = index;
	}

	/**
	 * Reads this column of the current row.
	 */
	public abstract void set(ResultSet rs) throws SQLException;

	public String getString() {
		return toString();
	}

	public int getInt() {
		String value = toString().trim();
		if ( value.length() == 0 ) return 0;
		return new BigDecimal(value).intValue();
	}

	public long getLong() {
		String value = toString().trim();
		if ( value.length() == 0 ) return 0L;
		return new BigDecimal(value).longValue();
	}

	public long getLongValue() {
		return getLong();
	}

	public double getDouble() {
		String value = toString().trim();
		if ( value.length() == 0 ) return 0.0;
		return Double.parseDouble(value);
	}

	/**
	 * First character of the text form, or '\0' when it is empty.
	 */
	public char getChar() {
		String value = toString();
		if ( value.length() == 0 ) return '\0';
		return value.charAt(0);
	}

	/**
	 * Flags are stored as "Y" or "N".
	 */
	public boolean getBoolean() {
		return "Y".equalsIgnoreCase(toString().trim());
	}

	/**
	 * The number of milliseconds since the epoch, as a date.
	 */
	public Date getDate() {
		return new Date(getLong());
	}
}
