/*
 * Binds a char array to one placeholder as a character stream of exactly its length. The
 * properties argument plays no part, so the characters skip the encode step that string parameters
 * take.
 */
package com.seldatix.ir.util.rdbms.column.parameter;

import com.seldatix.ir.util.rdbms.RdbmsProperties;

import java.io.CharArrayReader;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Binds characters to a long text column (CLOB, LONGVARCHAR, ...) as a stream.
 */
public class RdbmsCharStreamColumnParameter extends RdbmsColumnParameter {

	private final char[] value;

	public RdbmsCharStreamColumnParameter(String name, int index, char[] value) {
		super(name, index);
		this.value = value;
	}

	public char[] getValue() {
		return value;
	}

	@Override
	public void set(PreparedStatement pstmt, RdbmsProperties properties) throws SQLException {
		// A null array throws a NullPointerException here rather than binding NULL.
		pstmt.setCharacterStream(index, new CharArrayReader(value), value.length);
	}
}
