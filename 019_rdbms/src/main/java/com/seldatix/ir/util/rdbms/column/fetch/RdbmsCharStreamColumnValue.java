/*
 * Reads a character-stream column in chunks of 4096 chars, joins them into one string, and passes
 * that string through RdbmsStringColumnValue.decode before storing it. A NULL column shows up as a
 * null Reader and is stored as null.
 */
package com.seldatix.ir.util.rdbms.column.fetch;

import java.io.IOException;
import java.io.Reader;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads a long text column (LONGVARCHAR, CLOB) through its character stream.
 */
public class RdbmsCharStreamColumnValue extends RdbmsColumnValue {

	private String value;

	public RdbmsCharStreamColumnValue(String name, int index) {
		super(name, index);
	}

	@Override
	public void set(ResultSet rs) throws SQLException {
		Reader reader = rs.getCharacterStream(index);
		if ( reader == null ) {
			value = null;
			return;
		}
		StringBuffer buffer = new StringBuffer();
		char[] chars = new char[4096];
		try {
			try {
				for ( int read = reader.read(chars); read != -1; read = reader.read(chars) ) {
					buffer.append(chars, 0, read);
				}
			} finally {
				// The reader is closed even when a read fails; the IOException is then rethrown as
				// a SQLException that names the column.
				reader.close();
			}
		} catch ( IOException e ) {
			throw new SQLException("RdbmsCharStreamColumnValue, fail to read column " + name + ": " + e.getMessage());
		}
		// decode runs once on the whole joined text, after the last chunk, so no chunk boundary
		// splits its input.
		value = RdbmsStringColumnValue.decode(buffer.toString());
	}

	/**
	 * A NULL column gives an empty string.
	 */
	@Override
	public String toString() {
		return value == null ? "" : value;
	}
}
