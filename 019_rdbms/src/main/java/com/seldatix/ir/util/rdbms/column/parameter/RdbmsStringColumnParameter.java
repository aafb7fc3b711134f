/*
 * Binds text to one placeholder. A char constructor turns a single character into a one-letter
 * string, and set encodes the text through the properties when they are given.
 */
package com.seldatix.ir.util.rdbms.column.parameter;

import com.seldatix.ir.util.rdbms.RdbmsProperties;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class RdbmsStringColumnParameter extends RdbmsColumnParameter {

	private final String value;

	public RdbmsStringColumnParameter(String name, int index, String value) {
		super(name, index);
		this.value = value;
	}

	public RdbmsStringColumnParameter(String name, int index, char value) {
		// For example, the char 'Y' becomes the string "Y".
		this(name, index, String.valueOf(value));
	}

	public String getValue() {
		return value;
	}

	/**
	 * The text goes through the database charset of the properties, if one is set.
	 */
	@Override
	public void set(PreparedStatement pstmt, RdbmsProperties properties) throws SQLException {
		// With null properties, the text is bound unchanged.
		pstmt.setString(index, properties == null ? value : properties.encode(value));
	}
}
