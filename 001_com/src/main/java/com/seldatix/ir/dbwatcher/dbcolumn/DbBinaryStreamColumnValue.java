/*
 * Reads a binary-stream column, decodes its bytes as text in the configured charset (MS949 when
 * none is given) and keeps the characters in the stream base class, whose getString returns them.
 */
package com.seldatix.ir.dbwatcher.dbcolumn;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * BINARY STREAM을 처리하는 DbColumnValue 구현 클래스
 */

public class DbBinaryStreamColumnValue extends DbStreamColumnValue {
	
	/**
	 * Charset name used when the constructor receives null.
	 */
	private static final String DEFAULT_ENCODING = "MS949";
	
	private final String encoding;
	
	/**
	 * @param name tag name
	 * @param index column index
	 */
	public DbBinaryStreamColumnValue(String name, int index, String encoding) {
		super(name, index);
		if (encoding == null) {
			this.encoding = DEFAULT_ENCODING;
		} else {
			this.encoding = encoding;
		}
	}
	
	/**
	 * @param name tag name
	 * @param index column index
	 */
	public DbBinaryStreamColumnValue(String name, int index) {
		this(name, index, null);
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.dbwatcher.dbcolumn.DbColumnValue#set(java.sql.ResultSet)
	 */
	@Override
	public void set(ResultSet rs) throws SQLException {
		InputStream stream = rs.getBinaryStream(index);

		// A null stream marks the column null and resets the stored length, so getString returns
		// null for this row.
		setNull(stream == null);
		if (stream == null) {
			clearValue();
			return;
		}
		try {
			InputStreamReader reader = new InputStreamReader(stream, encoding);
			super.read(reader);
		} catch (UnsupportedEncodingException e) {
			throw new SQLException("DbBinaryStreamColumnValue, Unsupported encoding : " + encoding);
		} finally {
			// The stream is closed here as well, so it is released even when the InputStreamReader
			// constructor throws before read can close it.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					// ignored
				}
			}
		}
	}
}
