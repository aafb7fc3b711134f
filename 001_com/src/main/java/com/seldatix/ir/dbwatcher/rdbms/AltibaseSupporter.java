/*
 * Picks the column value object that reads a column of the given JDBC type code, passing the table
 * name and column index through and adding the database encoding only to string values. BIT to
 * INTEGER get an int value; BIGINT, the decimal and floating codes, NULL, CHAR and any unlisted
 * code get a string value; binary codes and BLOB get a bytes value; VARCHAR, LONGVARCHAR and CLOB
 * get a character stream; date and time codes get a date value.
 */
package com.seldatix.ir.dbwatcher.rdbms;

import java.sql.Types;

import com.seldatix.ir.dbwatcher.dbcolumn.DbBytesColumnValue;
import com.seldatix.ir.dbwatcher.dbcolumn.DbCharStreamColumnValue;
import com.seldatix.ir.dbwatcher.dbcolumn.DbColumnValue;
import com.seldatix.ir.dbwatcher.dbcolumn.DbDateColumnValue;
import com.seldatix.ir.dbwatcher.dbcolumn.DbIntColumnValue;
import com.seldatix.ir.dbwatcher.dbcolumn.DbStringColumnValue;

public class AltibaseSupporter extends RdbmsSupporter {

	public AltibaseSupporter(String rdbms) {
		super(rdbms);
	}

	public AltibaseSupporter(String rdbms, String dbEncoding) {
		super(rdbms, dbEncoding);
	}
	
	public DbColumnValue getDbColumnValue(String tableName, int columnIndex, int columnType) {
		switch(columnType) {
			case Types.BIT :
			case Types.TINYINT :
			case Types.SMALLINT:
			case Types.INTEGER:
				return new DbIntColumnValue(tableName, columnIndex); 
				
			case Types.BIGINT:
			case Types.NULL:
			case Types.CHAR:
			case Types.NUMERIC:
			case Types.DECIMAL:
			case Types.FLOAT:
			case Types.REAL:
			case Types.DOUBLE:
				return new DbStringColumnValue(tableName, columnIndex, dbEncoding);
			case Types.BINARY:
			case Types.VARBINARY:
			case Types.LONGVARBINARY:
			case Types.BLOB:
				return new DbBytesColumnValue(tableName, columnIndex);
			// VARCHAR is read as a character stream, while CHAR above is read as an encoded
			// string.
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
				return new DbCharStreamColumnValue(tableName, columnIndex);
			
			case Types.DATE :
			case Types.TIME :
			case Types.TIMESTAMP:
				return new DbDateColumnValue(tableName, columnIndex);
			case Types.CLOB:
				return new DbCharStreamColumnValue(tableName, columnIndex); 
			default:
				return new DbStringColumnValue(tableName, columnIndex, dbEncoding); 
		}
	}
}
