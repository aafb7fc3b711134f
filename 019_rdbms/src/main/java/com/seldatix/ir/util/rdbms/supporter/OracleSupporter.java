/*
 * Builds Oracle paging SQL from nested ROWNUM filters and maps JDBC column types to the value
 * readers used when fetching results. The innermost query holds the caller's clauses. The middle
 * query numbers those rows as RNUM and stops at the page's last row, and the outer query drops the
 * rows before the page, so getRowSkip is 0.
 */
package com.seldatix.ir.util.rdbms.supporter;

import com.seldatix.ir.util.rdbms.column.fetch.RdbmsBinaryStreamColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsCharStreamColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsDateColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsDoubleColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsIntColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsStringColumnValue;
import com.seldatix.ir.util.rdbms.driver.OracleDriver;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;

import java.sql.Types;

public class OracleSupporter extends RdbmsSupporter{
	
	public static final String VALIDATION_SQL = "select 1 from dual";
	
	public OracleSupporter() {
		super(new OracleDriver());
	}

	@Override
	public String generateCriteriaQuery(RdbmsPagingQuery pagingInfo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT * FROM\n");
		sql.append("("); //리스트 끝날 때 ) WHERE RNUM > 시작번호 안에 쿼리임.
		sql.append("SELECT ROWNUM AS RNUM, A.* FROM (\n");
		sql.append("  SELECT ");
		sql.append(new StringBuffer(String.valueOf(pagingInfo.getSelectSet()) ).append("\n").toString());
		// Each fragment is built in its own StringBuffer, but the text appended matches a direct
		// append. Fragments follow two spaces with no newline, so an empty fragment adds only
		// blanks.
		sql.append(new StringBuffer("  ").append(pagingInfo.getFromSet()).toString());
		sql.append(new StringBuffer("  ").append(pagingInfo.getWhereString()).toString());
		sql.append(new StringBuffer("  ").append(pagingInfo.getGroupString()).toString());
		sql.append(new StringBuffer("  ").append(pagingInfo.getOrderString()).toString());
		sql.append(") A \n  ");
		// The ROWNUM bound has to sit in the middle query, because ROWNUM is assigned as rows are
		// returned. Start 11 with scale 10 keeps rows up to 20 here, and the outer RNUM > 10 then
		// leaves rows 11 to 20.
		sql.append(new StringBuffer("WHERE ROWNUM <= ").append(pagingInfo.getStart()+pagingInfo.getScale()-1).append("\n").toString());
		sql.append(new StringBuffer(") WHERE RNUM > ").append(pagingInfo.getStart() -1 ).toString());
		return sql.toString();
	}
	
	/**
	 * Picks a reader by java.sql.Types code. CHAR, VARCHAR, DECIMAL, NUMERIC, BIGINT, REAL and
	 * NULL are read as strings, and LONGVARCHAR and CLOB as character streams. BIT and the small
	 * integer types are read as ints, FLOAT and DOUBLE as doubles, and DATE, TIME and TIMESTAMP as
	 * dates.
	 */
	@Override
	public RdbmsColumnValue getDbColumnValue(String columnName, int i, int type) {
		switch (type) {
			case Types.CHAR :
				return new RdbmsStringColumnValue(columnName, i);
			case Types.VARCHAR :
				return new RdbmsStringColumnValue(columnName, i);
			case Types.LONGVARCHAR :
			case Types.CLOB :
				return new RdbmsCharStreamColumnValue(columnName, i);
	
			case Types.BIT :
				return new RdbmsIntColumnValue(columnName, i);
	
			case Types.DECIMAL :
			case Types.NUMERIC :
			case Types.BIGINT :
			case Types.REAL :
			case Types.NULL :
				return new RdbmsStringColumnValue(columnName, i);
			case Types.TINYINT :
			case Types.SMALLINT :
			case Types.INTEGER :
				return new RdbmsIntColumnValue(columnName, i);
			case Types.FLOAT :
			case Types.DOUBLE :
				return new RdbmsDoubleColumnValue(columnName, i);
	
			case Types.DATE :
			case Types.TIMESTAMP :
			case Types.TIME :
				return new RdbmsDateColumnValue(columnName, i);
	
			// Binary, object and any unlisted type codes fall through to the binary stream reader.
			case Types.BINARY :
			case Types.VARBINARY :
			case Types.LONGVARBINARY :
			case Types.OTHER :
			case Types.BLOB :
	
			case Types.DISTINCT :
			case Types.STRUCT :
			case Types.ARRAY :
			case Types.REF :
			case Types.DATALINK :
			case Types.JAVA_OBJECT :
			default :
				return new RdbmsBinaryStreamColumnValue(columnName, i);
		}
	}
	@Override
	public int getRowSkip() {
		return 0;
	}
	
	@Override
	public String getValidateSql() {
		return VALIDATION_SQL;
	}

}
