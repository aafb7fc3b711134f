/*
 * Maps a JDBC type code to the column value object that reads it, adding the database encoding
 * only to string values. BIT to INTEGER get an int value; BIGINT, floating and decimal codes plus
 * NCHAR, NVARCHAR, NULL, CHAR and VARCHAR get an encoded string; date and time codes get a date
 * value; long and CLOB text, national or not, gets a character stream; binary, OTHER and every
 * unlisted code get a binary stream.
 */
package com.seldatix.ir.dbwatcher.rdbms;

import com.seldatix.ir.dbwatcher.dbcolumn.DbBinaryStreamColumnValue;
import com.seldatix.ir.dbwatcher.dbcolumn.DbCharStreamColumnValue;
import com.seldatix.ir.dbwatcher.dbcolumn.DbColumnValue;
import com.seldatix.ir.dbwatcher.dbcolumn.DbDateColumnValue;
import com.seldatix.ir.dbwatcher.dbcolumn.DbIntColumnValue;
import com.seldatix.ir.dbwatcher.dbcolumn.DbStringColumnValue;

/**
 * Default supporter for drivers without a dedicated supporter.
 */
public class GeneralSupporter extends RdbmsSupporter {

	public GeneralSupporter(String rdbms) {
		super(rdbms);
	}

	public GeneralSupporter(String rdbms, String dbEncoding) {
		super(rdbms, dbEncoding);
	}

	public DbColumnValue getDbColumnValue(String tableName, int columnIndex, int columnType) {
		switch(columnType) {
			case java.sql.Types.BIT:
			case java.sql.Types.TINYINT:
			case java.sql.Types.SMALLINT:
			case java.sql.Types.INTEGER:
				return new DbIntColumnValue(tableName, columnIndex); 
			case java.sql.Types.BIGINT:
			case java.sql.Types.FLOAT:
			case java.sql.Types.REAL:
			case java.sql.Types.DOUBLE:
			case java.sql.Types.NUMERIC:
			case java.sql.Types.DECIMAL:
				return new DbStringColumnValue(tableName, columnIndex, dbEncoding);
			// The national character codes come from MsSqlSupporter, and their values match
			// java.sql.Types.NCHAR and NVARCHAR, so changing them there changes this switch too.
			case MsSqlSupporter.NCHAR:
			case MsSqlSupporter.NVARCHAR:
			case java.sql.Types.NULL:
			case java.sql.Types.CHAR:
			case java.sql.Types.VARCHAR:
				return new DbStringColumnValue(tableName, columnIndex, dbEncoding);
			case java.sql.Types.DATE:
			case java.sql.Types.TIME:
			case java.sql.Types.TIMESTAMP:
				return new DbDateColumnValue(tableName, columnIndex);
			case MsSqlSupporter.LONGNVARCHAR:
			case java.sql.Types.LONGVARCHAR:
			case MsSqlSupporter.NCLOB:
			case java.sql.Types.CLOB:
				return new DbCharStreamColumnValue(tableName, columnIndex);
			// These labels share the default branch, so an unlisted code such as Types.BOOLEAN
			// (16) is read as a binary stream as well.
			case java.sql.Types.BINARY:
			case java.sql.Types.VARBINARY:
			case java.sql.Types.LONGVARBINARY:
			case java.sql.Types.OTHER:
			case java.sql.Types.BLOB:
			default:
				return new DbBinaryStreamColumnValue(tableName, columnIndex);
		}
	}

}
