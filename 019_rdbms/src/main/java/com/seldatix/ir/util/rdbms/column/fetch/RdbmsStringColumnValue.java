package com.seldatix.ir.util.rdbms.column.fetch;

import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;

import java.sql.ResultSet;
import java.sql.SQLException;

public class RdbmsStringColumnValue extends RdbmsColumnValue {

	private String value;

	public RdbmsStringColumnValue(String name, int index) {
		super(name, index);
	}

	/**
	 * The text is decoded back from the database charset of the rdbms properties, if one is set.
	 */
	@Override
	public void set(ResultSet rs) throws SQLException {
		value = decode(rs.getString(index));
	}

	static String decode(String value) {
		RdbmsProperties properties = RdbmsPropertiesFactory.load();
		if ( value == null || properties == null ) return value;
		return properties.decode(value);
	}

	/**
	 * A NULL column gives an empty string.
	 */
	@Override
	public String toString() {
		return value == null ? "" : value;
	}
}
