package com.seldatix.ir.dbwatcher.dbcolumn;

import java.io.Reader;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * CHAR STREAM을 처리하는 DbColumnValue 구현 클래스
 */

public class DbCharStreamColumnValue extends DbStreamColumnValue {
	
	/**
	 * @param name tag name
	 * @param index column index
	 */
	public DbCharStreamColumnValue(String name, int index) {
		super(name, index);
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.dbwatcher.dbcolumn.DbColumnValue#set(java.sql.ResultSet)
	 */
	@Override
	public void set(ResultSet rs) throws SQLException {
		Reader reader = rs.getCharacterStream(index);
		setNull(reader == null);
		// read() treats a null reader as empty, so a NULL column needs no separate branch. isNull
		// then makes getString return null.
		super.read(reader);
	}
}
