/*
 * Binds a date-time to one placeholder with setTimestamp. The Date and epoch-millisecond
 * constructors both lead into the Timestamp one, so every form is held and bound as a Timestamp.
 */
package com.seldatix.ir.util.rdbms.column.parameter;

import com.seldatix.ir.util.rdbms.RdbmsProperties;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

public class RdbmsDateColumnParameter extends RdbmsColumnParameter {

	private final Timestamp value;

	public RdbmsDateColumnParameter(String name, int index, Timestamp value) {
		super(name, index);
		this.value = value;
	}

	public RdbmsDateColumnParameter(String name, int index, Date value) {
		// A null Date throws a NullPointerException at getTime.
		this(name, index, value.getTime());
	}

	public RdbmsDateColumnParameter(String name, int index, long value) {
		// Milliseconds since the epoch; for example, 0 gives 1970-01-01 00:00:00 UTC.
		this(name, index, new Timestamp(value));
	}

	public Timestamp getValue() {
		return value;
	}

	@Override
	public void set(PreparedStatement pstmt, RdbmsProperties properties) throws SQLException {
		pstmt.setTimestamp(index, value);
	}
}
