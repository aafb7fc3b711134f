/*
 * Maps a JDBC type code to the column value object that reads it for SQL Server columns, and
 * defines the national character type codes that GeneralSupporter also switches on. BIT to INTEGER
 * get an int value; BIGINT, floating and decimal codes and every character and text code get a
 * string value built with the database encoding; date and time codes get a date value; binary,
 * OTHER and unlisted codes get a binary stream.
 */
package com.seldatix.ir.dbwatcher.rdbms;

import com.seldatix.ir.dbwatcher.dbcolumn.DbBinaryStreamColumnValue;
import com.seldatix.ir.dbwatcher.dbcolumn.DbColumnValue;
import com.seldatix.ir.dbwatcher.dbcolumn.DbDateColumnValue;
import com.seldatix.ir.dbwatcher.dbcolumn.DbIntColumnValue;
import com.seldatix.ir.dbwatcher.dbcolumn.DbStringColumnValue;

public class MsSqlSupporter extends RdbmsSupporter {
	
	/**
	 * These values equal the java.sql.Types national character constants; being case labels, they
	 * must stay distinct from every other label in the switches that use them, or the switch no
	 * longer compiles.
	 */
	public static final int NCHAR 			= -15;
	public static final int NVARCHAR 		= -9;
	public static final int NCLOB 			= 2011;
	public static final int LONGNVARCHAR 	= -16;
	

	public MsSqlSupporter(String rdbms) {
		super(rdbms);
	}

	public MsSqlSupporter(String rdbms, String dbEncoding) {
		super(rdbms, dbEncoding);
	}

	public DbColumnValue getDbColumnValue(String tableName, int columnIndex, int columnType) {
		
		switch(columnType) {
			case java.sql.Types.BIT:
			case java.sql.Types.TINYINT:
				return new DbIntColumnValue(tableName, columnIndex); 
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
			case NCHAR:
			case NVARCHAR:
			case java.sql.Types.NULL:
			case java.sql.Types.CHAR:
			case java.sql.Types.VARCHAR:
				return new DbStringColumnValue(tableName, columnIndex, dbEncoding);
			case java.sql.Types.DATE:
			case java.sql.Types.TIME:
			case java.sql.Types.TIMESTAMP:
				return new DbDateColumnValue(tableName, columnIndex);
			// Long and large text, national or not, is read as an encoded string here, whereas
			// GeneralSupporter reads the same codes as a character stream.
			case java.sql.Types.CLOB:
			case NCLOB:
			case java.sql.Types.LONGVARCHAR:
			case LONGNVARCHAR:
				return new DbStringColumnValue(tableName, columnIndex, dbEncoding);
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
