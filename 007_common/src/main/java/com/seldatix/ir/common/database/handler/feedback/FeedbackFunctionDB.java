/*
 * Maintains a function table of ID, name and description columns through static methods that share
 * no state. Each method builds a parameter array with positions counted from 1. It wraps that
 * array with a prebuilt SQL string in an RdbmsGeneralQuery and runs it through an RdbmsSupporter
 * created from the caller's connection. init seeds twenty rows, F01 to F20, through insert.
 * excuteUpdateNameDesc later fills in the name and description for one ID, and excuteSelectAll
 * reads every row back in ID order.
 */
package com.seldatix.ir.common.database.handler.feedback;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.ir.common.database.entity.feedback.FeedbackFunctionEntity;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class FeedbackFunctionDB extends AbstractFeedbackDB
{
	/**
	 * PREFIX from the base class plus a fixed suffix, built once at class load.
	 */
	private static final String TABLENAME = new StringBuffer(String.valueOf(PREFIX)).append("_FEEDBACK_FUNCTION").toString();
	
	private static final String FUNCTION_ID = "FUNCTION_ID";
	private static final String FUNCTION_NAME = "FUNCTION_NAME";
	private static final String FUNCTION_DESC = "DESCRIPTION";
	
	/**
	 * Order matters: SQL_INSERT lists the columns in this order, and getInsertParam binds its
	 * values in the same order.
	 */
	private static final String[] ALL_COLUMNS = { FUNCTION_ID, FUNCTION_NAME, FUNCTION_DESC };
	
	/**
	 * Sets name and description and matches on FUNCTION_ID; getUpdateNameDescParam binds in
	 * exactly that order.
	 */
	private static final String SQL_UPDATE_NAME_DESC = SqlUtil.generateUpdateSql(TABLENAME, new String[]{FUNCTION_NAME, FUNCTION_DESC}, new String[]{FUNCTION_ID});
	private static final String SQL_SELECT_ALL = SqlUtil.generateSelectSql(TABLENAME, ALL_COLUMNS);
	private static final String SQL_INSERT = SqlUtil.generateInsertSql(TABLENAME, ALL_COLUMNS);
	/**
	 * The leading space keeps the clause apart from the last token of the select it is appended
	 * to.
	 */
	private static final String ORDER_FUNCTION_ID = " ORDER BY FUNCTION_ID ASC";
	
	public static int init(Connection conn) throws SQLException
	{
		// Each insert overwrites result, so the return value is the row count of the F20 insert
		// alone. An SQLException from any insert stops the remaining ones, and whether earlier
		// inserts persist depends on the connection's commit mode.
		int result = -1;
		// Zero-padded IDs keep string order equal to numeric order for the ORDER BY in
		// excuteSelectAll: F02 sorts before F10, whereas F2 would sort after it.
		result = insert(conn, "F01", "", "");
		result = insert(conn, "F02", "", "");
		result = insert(conn, "F03", "", "");
		result = insert(conn, "F04", "", "");
		result = insert(conn, "F05", "", "");
		result = insert(conn, "F06", "", "");
		result = insert(conn, "F07", "", "");
		result = insert(conn, "F08", "", "");
		result = insert(conn, "F09", "", "");
		result = insert(conn, "F10", "", "");
		result = insert(conn, "F11", "", "");
		result = insert(conn, "F12", "", "");
		result = insert(conn, "F13", "", "");
		result = insert(conn, "F14", "", "");
		result = insert(conn, "F15", "", "");
		result = insert(conn, "F16", "", "");
		result = insert(conn, "F17", "", "");
		result = insert(conn, "F18", "", "");
		result = insert(conn, "F19", "", "");
		result = insert(conn, "F20", "", "");
		
		return result;
	}

	public static int insert(Connection conn, String functionID, String functionName, String functionDesc) throws SQLException
    {
		// A supporter is created on each call from the given connection rather than cached.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] params =	getInsertParam(functionID, functionName, functionDesc);
		RdbmsGeneralQuery query	= new RdbmsGeneralQuery(SQL_INSERT, params);
		return supporter.executeUpdate(conn, query);
    }

	private static RdbmsColumnParameter[] getInsertParam(String functionID, String functionName, String functionDesc)
	{
		// Starts at 1 to match JDBC parameter positions. Java evaluates the array initializer left
		// to right, so the three values get positions 1, 2 and 3.
		int idx = 1;
		RdbmsColumnParameter[] paramList = { new RdbmsStringColumnParameter(FUNCTION_ID, idx++, functionID),
				new RdbmsStringColumnParameter(FUNCTION_NAME, idx++, functionName),
				new RdbmsStringColumnParameter(FUNCTION_DESC, idx++, functionDesc) };
		return paramList;
	}
	
	public static int excuteUpdateNameDesc(Connection conn, String functionName, String functionDesc, String functionID) throws SQLException
	{
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] params =	getUpdateNameDescParam(functionName, functionDesc, functionID);
		RdbmsGeneralQuery query	= new RdbmsGeneralQuery(SQL_UPDATE_NAME_DESC, params);
		return supporter.executeUpdate(conn, query);
	}
	
	private static RdbmsColumnParameter[] getUpdateNameDescParam(String functionName, String functionDesc, String functionID)
	{
		// Positions 1 and 2 feed the SET columns and position 3 feeds the WHERE ID, which is why
		// functionID comes last here and in the caller.
		int idx = 1;
		RdbmsColumnParameter[] paramList = { new RdbmsStringColumnParameter(FUNCTION_NAME, idx++, functionName),
				new RdbmsStringColumnParameter(FUNCTION_DESC, idx++, functionDesc),
				new RdbmsStringColumnParameter(FUNCTION_ID, idx++, functionID) };
		return paramList;
	}
	
	public static FeedbackFunctionEntity[] excuteSelectAll(Connection conn) throws SQLException
	{
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		StringBuffer sb = new StringBuffer(SQL_SELECT_ALL);
		sb.append(ORDER_FUNCTION_ID);
		// The query binds no parameters, so null is passed.
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(sb.toString(), null);
		List list = supporter.fetchItems(conn, query);
		// fetchItems returns a raw List, which FeedbackFunctionEntity.create turns into the entity
		// array.
		return FeedbackFunctionEntity.create(list);
	}
}
