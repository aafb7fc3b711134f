/*
 * Maps a JDBC type code to the column value object that reads it for this database. Integer, CHAR,
 * REAL, FLOAT and decimal codes, VARCHAR, LONGVARCHAR and CLOB, and any unlisted code get a string
 * value built with the database encoding. BINARY, VARBINARY and LONGVARBINARY get a bytes value,
 * BLOB its own blob value, and date and time codes a date value; no int value is used.
 */
package com.seldatix.ir.dbwatcher.rdbms;

import java.sql.Types;

import com.seldatix.ir.dbwatcher.dbcolumn.DbBlobColumnValue;
import com.seldatix.ir.dbwatcher.dbcolumn.DbBytesColumnValue;
import com.seldatix.ir.dbwatcher.dbcolumn.DbColumnValue;
import com.seldatix.ir.dbwatcher.dbcolumn.DbDateColumnValue;
import com.seldatix.ir.dbwatcher.dbcolumn.DbStringColumnValue;

/**
 * Column value mapping for the Tibero JDBC driver.
 */
public class TiberoSupporter extends RdbmsSupporter {

	public TiberoSupporter(String rdbms) {
		super(rdbms);
	}

	public TiberoSupporter(String rdbms, String dbEncoding) {
		super(rdbms, dbEncoding);
	}

	public DbColumnValue getDbColumnValue(String tableName, int columnIndex, int columnType) {
		switch(columnType) {
			case Types.BIT:
			case Types.TINYINT :
			case Types.SMALLINT :
			case Types.INTEGER:
			case Types.BIGINT:
			case Types.CHAR:
			case Types.REAL:
			case Types.FLOAT:
			case Types.NUMERIC:
			case Types.DECIMAL:
				return new DbStringColumnValue(tableName, columnIndex, dbEncoding);
			case Types.BINARY:
			case Types.VARBINARY:
			case Types.LONGVARBINARY:
				return new DbBytesColumnValue(tableName, columnIndex);
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
			case Types.CLOB:
				return new DbStringColumnValue(tableName, columnIndex, dbEncoding);
			case Types.DATE :
			case Types.TIME:
			case Types.TIMESTAMP:
				return new DbDateColumnValue(tableName, columnIndex);
			case Types.BLOB:
				return new DbBlobColumnValue(tableName, columnIndex);
			// Unlisted codes, DOUBLE and BOOLEAN among them, fall back to an encoded string value.
			default:
				return new DbStringColumnValue(tableName, columnIndex, dbEncoding); 
		}
	}
	
}
