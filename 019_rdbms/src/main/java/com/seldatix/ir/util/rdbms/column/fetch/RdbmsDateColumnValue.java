/*
 * Holds one date or time column read from a JDBC result set as a Timestamp and offers it as text,
 * Date, millisecond count or Timestamp, with DateUtil defaults standing in when the column was SQL
 * NULL; only getValue hands back the raw, possibly null, value.
 */
package com.seldatix.ir.util.rdbms.column.fetch;

import com.seldatix.ir.util.common.DateUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RdbmsDateColumnValue extends RdbmsColumnValue {

	/**
	 * SimpleDateFormat keeps mutable state, so this shared instance is only used inside
	 * synchronized(format) in toString.
	 */
	private static final DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

	private Timestamp value;
	
	public RdbmsDateColumnValue(String name, int index) {
		super(name, index);
	}

	@Override
	public void set(ResultSet rs) throws SQLException {
		value = rs.getTimestamp(index);
	}

	public Timestamp getValue() {
		return value;
	}
	
	@Override
	public String toString() {
		// SQL NULL renders as an empty string, not as the default date the other getters use.
		if ( value == null ) return "";
		synchronized(format) {
			return format.format(value);
		}
	}

	@Override
	public Date getDate() {
		if ( value == null ){
			return DateUtil.getDefaultDate();
		}
		return value;
	}

	/**
	 * Use getLongValue.
	 */
	@Override
	public long getLong() {
		if ( value == null ){
			return DateUtil.getDefaultTimestamp().getTime();
		}
		return value.getTime();
	}

	@Override
	public long getLongValue() {
		if ( value == null ){
			return DateUtil.getDefaultTimestamp().getTime();
		}
		return value.getTime();
	}

	public Timestamp getTimestamp() {
		if ( value == null ){
			return DateUtil.getDefaultTimestamp();
		}
		return value;
	}

}
