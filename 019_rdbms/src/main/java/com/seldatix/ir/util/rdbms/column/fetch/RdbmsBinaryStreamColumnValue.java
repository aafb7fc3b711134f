package com.seldatix.ir.util.rdbms.column.fetch;

import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads a binary column (BLOB, VARBINARY, ...) whole into a byte array.
 */
public class RdbmsBinaryStreamColumnValue extends RdbmsColumnValue {

	protected byte[] value;

	public RdbmsBinaryStreamColumnValue(String name, int index) {
		super(name, index);
	}

	@Override
	public void set(ResultSet rs) throws SQLException {
		InputStream stream = rs.getBinaryStream(index);
		if ( stream == null ) {
			value = null;
			return;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] bytes = new byte[4096];
		try {
			try {
				for ( int read = stream.read(bytes); read != -1; read = stream.read(bytes) ) {
					baos.write(bytes, 0, read);
				}
			} finally {
				stream.close();
			}
		} catch ( IOException e ) {
			throw new SQLException("RdbmsBinaryStreamColumnValue, fail to read column " + name + ": " + e.getMessage());
		}
		value = baos.toByteArray();
	}

	/**
	 * Null for a NULL column.
	 */
	public byte[] getValue() {
		return value;
	}

	/**
	 * The bytes as text in the database charset of the rdbms properties, else the platform
	 * default. A NULL column gives an empty string.
	 */
	@Override
	public String toString() {
		if ( value == null ) return "";
		RdbmsProperties properties = RdbmsPropertiesFactory.load();
		if ( properties == null ) return new String(value);
		try {
			return properties.decode(value);
		} catch ( UnsupportedEncodingException e ) {
			return new String(value);
		}
	}
}
