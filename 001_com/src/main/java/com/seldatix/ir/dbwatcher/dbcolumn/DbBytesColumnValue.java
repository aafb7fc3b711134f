/*
 * Reads a column as a byte array and decodes it once, in set, into a String using the configured
 * charset, MS949 when none is given.
 */
package com.seldatix.ir.dbwatcher.dbcolumn;

import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * BINARY ARRAY를 처리하는 DbColumnValue 구현 클래스
 */

public class DbBytesColumnValue extends DbColumnValue {
	
	private static final String DEFAULT_ENCODING = "MS949";
	
	private String value;
	private final String encoding;

	public DbBytesColumnValue(String name, int index) {
		this(name, index, null);
	}
	

	public DbBytesColumnValue(String name, int index, String encoding) {
		super(name, index);
		if (encoding == null) {
			this.encoding = DEFAULT_ENCODING;
		} else {
			this.encoding = encoding;
		}
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.dbwatcher.dbcolumn.DbColumnValue#set(java.sql.ResultSet)
	 */
	@Override
	public void set(ResultSet rs) throws SQLException {
		byte[] bytes = rs.getBytes(index);
		setNull(bytes == null);
		// For a null column, value keeps the previous row's text, but getString still returns null
		// because it checks isNull first.
		if (bytes != null) {
			try {
				// An unknown charset surfaces as SQLException, so callers handle it like any other
				// column read failure.
				value = new String(bytes, encoding);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("DbBytesColumnValue, Unsupported encoding : " + encoding);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.dbwatcher.dbcolumn.DbColumnValue#getString()
	 */
	@Override
	public String getString() {
		if (isNull()) {
			return null;
		}
		return value;
	}
}
