/*
 * Maps a JDBC type code to the column value object that reads that column, adding the database
 * encoding only to string values. Every numeric code, NULL, CHAR and VARCHAR get an encoded string
 * value, date and time codes a date value, and LONGVARCHAR and CLOB a character stream; no int
 * value is ever built.
 */
package com.seldatix.ir.dbwatcher.rdbms;

import java.sql.Types;

import com.seldatix.ir.dbwatcher.dbcolumn.DbBinaryStreamColumnValue;
import com.seldatix.ir.dbwatcher.dbcolumn.DbCharStreamColumnValue;
import com.seldatix.ir.dbwatcher.dbcolumn.DbColumnValue;
import com.seldatix.ir.dbwatcher.dbcolumn.DbDateColumnValue;
import com.seldatix.ir.dbwatcher.dbcolumn.DbStringColumnValue;

public class CubridSupporter extends RdbmsSupporter {

	public CubridSupporter(String rdbms) {
		super(rdbms);
		
	}

	public CubridSupporter(String rdbms, String dbEncoding) {
		super(rdbms, dbEncoding);
	}

	public DbColumnValue getDbColumnValue(String tableName, int columnIndex, int columnType) {
		switch(columnType) {
			case Types.BIT:
			case Types.TINYINT:
			case Types.SMALLINT:
			case Types.INTEGER:
			case Types.BIGINT:
			case Types.FLOAT:
			case Types.REAL:
			case Types.DOUBLE:
			case Types.NUMERIC:
			case Types.DECIMAL:
				return new DbStringColumnValue(tableName, columnIndex, dbEncoding); 
			case Types.NULL:
			case Types.CHAR:
			case Types.VARCHAR:
				return new DbStringColumnValue(tableName, columnIndex, dbEncoding);
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
				return new DbDateColumnValue(tableName, columnIndex);
			case Types.LONGVARCHAR:
			case Types.CLOB:
				return new DbCharStreamColumnValue(tableName, columnIndex);
			// Binary and BLOB codes have no case of their own and land here, as does any other
			// unlisted code such as Types.BOOLEAN (16), so all of them are read as a binary
			// stream.
			default:
				return new DbBinaryStreamColumnValue(tableName, columnIndex);
		}
	}

}
