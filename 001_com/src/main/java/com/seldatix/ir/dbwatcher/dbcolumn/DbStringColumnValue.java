package com.seldatix.ir.dbwatcher.dbcolumn;

import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * DbColumn의 값을 String bean형태로 변환 시켜주는 클래스
 */
public class DbStringColumnValue extends DbColumnValue {
	
	private String value;
	private String dbEncoding;
	
	/**
	 * @param name tag name
	 * @param index column index
	 */
	public DbStringColumnValue(String name, int index) {
		this(name, index, null);
	}
	
	/**
	 * @param name tag name
	 * @param index column index 
	 * @param dbEncoding database column character set
	 */
	public DbStringColumnValue(String name, int index, String dbEncoding) {
		super(name, index);
		this.dbEncoding = dbEncoding;
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.dbwatcher.dbcolumn.DbColumnValue#set(java.sql.ResultSet)
	 */
	@Override
	public void set(ResultSet rs) throws SQLException {
		value = rs.getString(index);
		setNull(value == null);
		if (value != null) {
			// Same char 22 to space replacement as the stream columns.
			value = value.replace('\026', ' ');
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
		if (hasNoCharset()) {
			return value;
		}
		try {
			// Encodes the driver's string to dbEncoding bytes, then decodes them with the platform
			// default charset. An unknown charset returns the text unchanged.
			return new String(value.getBytes(dbEncoding));
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private boolean hasNoCharset() {
		// Both null and "" mean the value is returned without conversion.
		return dbEncoding == null || dbEncoding.equals("");
	}
}
