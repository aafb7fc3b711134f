package com.seldatix.ir.dbwatcher.dbcolumn;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * DbColumn의 값을 Date bean형태로 변환 시켜주는 클래스
 */
public class DbDateColumnValue extends DbColumnValue {
	
	private Timestamp value;
	
	/**
	 * SimpleDateFormat is not thread-safe, so this shared instance is used only inside
	 * synchronized(format). Output is 14 digits, year first, with a 24-hour clock.
	 */
	private static final DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
	
	/**
	 * @param name tag name
	 * @param index column index
	 */
	public DbDateColumnValue(String name, int index) {
		super(name, index);
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.dbwatcher.dbcolumn.DbColumnValue#set(java.sql.ResultSet)
	 */
	@Override
	public void set(ResultSet rs) throws SQLException {
		// getTimestamp returns null for SQL NULL, and that null alone sets the flag.
		value = rs.getTimestamp(index);
		setNull(value == null);
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.dbwatcher.dbcolumn.DbColumnValue#getString()
	 */
	@Override
	public String getString() {
		if (isNull()) {
			return null;
		}
		synchronized (format) {
			return format.format(value);
		}
	}
}
