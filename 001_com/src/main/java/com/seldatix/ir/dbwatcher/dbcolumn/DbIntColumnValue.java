package com.seldatix.ir.dbwatcher.dbcolumn;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * DbColumn의 값을 bean형태로 변환 시켜주는 클래스
 */
public class DbIntColumnValue extends DbColumnValue {

	private int value;

	/**
	 * @param name tag name
	 * @param index column index
	 */
	public DbIntColumnValue(String name, int index) {
		super(name, index);
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.dbwatcher.dbcolumn.DbColumnValue#set(java.sql.ResultSet)
	 */
	@Override
	public void set(ResultSet rs) throws SQLException {
		value = rs.getInt(index);
		// getInt returns 0 for SQL NULL, so wasNull must be called right after it, before any
		// other column is read.
		setNull(value == 0 && rs.wasNull());	//value 0일 수 있기 때문에 rs.wasNull() 도 함께 검사한다.
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.dbwatcher.dbcolumn.DbColumnValue#getString()
	 */
	@Override
	public String getString() {
		if (isNull()) {
			return null;
		}
		return Integer.toString(value);
	}
}
