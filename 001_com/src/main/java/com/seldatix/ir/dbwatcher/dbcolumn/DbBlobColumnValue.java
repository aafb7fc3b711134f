/*
 * Reads a BLOB column, decodes its binary stream as text in the configured charset (MS949 when
 * none is given) and keeps the characters in the stream base class, whose getString returns them.
 */
package com.seldatix.ir.dbwatcher.dbcolumn;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * BLOB을 처리하는 DbColumnValue 구현 클래스
 */
public class DbBlobColumnValue extends DbStreamColumnValue {
	
	private static final String DEFAULT_ENCODING = "MS949";
	
	private final String encoding;
	
	/**
	 * @param name tag name
	 * @param index column index
	 */
	public DbBlobColumnValue(String name, int index, String encoding) {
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
	public DbBlobColumnValue(String name, int index) {
		this(name, index, null);
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.dbwatcher.dbcolumn.DbColumnValue#set(java.sql.ResultSet)
	 */
	@Override
	public void set(ResultSet rs) throws SQLException {
		Blob blob = rs.getBlob(index);
		// A null Blob marks the column null and resets the stored length, so getString returns
		// null.
		setNull(blob == null);
		if (blob == null) {
			clearValue();
			return;
		}

		InputStream stream = blob.getBinaryStream();
		// Here the Blob is non-null, so the column is not marked null and getString returns an
		// empty string after clearValue.
		if (stream == null) {
			clearValue();
			return;
		}
		try {
			InputStreamReader reader = new InputStreamReader(stream, encoding);
			super.read(reader);
		} catch (UnsupportedEncodingException e) {
			throw new SQLException("DbBlobColumnValue, Unsupported encoding : " + encoding);
		} finally {
			// Closing in finally also releases the stream when the InputStreamReader constructor
			// throws for an unknown charset.
			try {
				stream.close();
			} catch (IOException e) {
				// ignored
			}
		}
	}
}
