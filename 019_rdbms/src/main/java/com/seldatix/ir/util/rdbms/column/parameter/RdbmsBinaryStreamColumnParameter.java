/*
 * Binds a byte array to one placeholder as a binary stream of exactly its length. The properties
 * argument plays no part, so the bytes go to the driver without any charset step.
 */
package com.seldatix.ir.util.rdbms.column.parameter;

import com.seldatix.ir.util.rdbms.RdbmsProperties;

import java.io.ByteArrayInputStream;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Binds bytes to a binary column (BLOB, VARBINARY, ...) as a stream.
 */
public class RdbmsBinaryStreamColumnParameter extends RdbmsColumnParameter {

	private final byte[] value;

	public RdbmsBinaryStreamColumnParameter(String name, int index, byte[] value) {
		super(name, index);
		this.value = value;
	}

	public byte[] getValue() {
		return value;
	}

	@Override
	public void set(PreparedStatement pstmt, RdbmsProperties properties) throws SQLException {
		// A null array throws a NullPointerException here, either in the stream or at
		// value.length.
		pstmt.setBinaryStream(index, new ByteArrayInputStream(value), value.length);
	}
}
