/*
 * Reads, counts, inserts and deletes rows of the prefixed _ERROR_LOG table through RdbmsSupporter
 * queries, and also carries per-instance paging and ordering settings. Filtered reads, counts and
 * deletes share one path: a conditioning method turns server names, optional levels, a message
 * fragment and a time range into a WHERE clause plus positional parameters, and the caller appends
 * that clause to a fixed SELECT, COUNT or DELETE statement. When both offset and limit are
 * non-negative, list reads go through a paging query; otherwise the full filtered result is
 * fetched with the current ORDER BY. The paging and ordering settings are the only instance state,
 * and serialize, deserialize, equals and hashCode all cover them. Inserts take their ids from the
 * table's current maximum under a class-wide lock.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.commons.type.ArrayUtil;
import com.seldatix.commons.type.ByteUtil;
import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.ErrorLog;
import com.seldatix.ir.common.database.entity.factory.ErrorLogFactory;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsDateColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsIntColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Instances hold only paging and ordering state; the table name and SQL are shared statics built
 * once from the loaded RdbmsProperties prefix.
 */
public class ErrorLogDB extends AbstractLogDB {
	
	/**
	 * Maximum lengths passed to StringUtil.limit on insert, one per text column, with "..." as the
	 * marker.
	 */
	private static final int LIMIT_ERROR_MESSAGE = 4000;
	private static final int LIMIT_SERVICE_STACK = 4000;
	private static final int LIMIT_RAW_STACK = 4000;
	
	public static final char VERTIFY_OK = '1';
	public static final char VERTIFY_NO = '2';
	public static final char VERTIFY_ING = '3';	
	
	/**
	 * Loaded once at class initialization; every SQL string below depends on its prefix, so the
	 * table name is fixed for the life of the class.
	 */
	private static final RdbmsProperties PROPERTIES = RdbmsPropertiesFactory.load();
	/**
	 * Lock shared by all instances so that reading the next id and inserting happen as one step.
	 */
	private static final Object SYNCH_INSERT = new Object();
	/**
	 * Used only by getNextID inside the insert lock; the result is one past the current largest
	 * id.
	 */
	private static final String SQL_GET_NEXT_ID = new StringBuffer("SELECT MAX(ERROR_ID)+1 as ERROR_ID from ")
												.append(PROPERTIES.getPrefix()).append("_ERROR_LOG").toString();	
	/**
	 * The placeholder order here must match the positions 1 to 10 given to the parameters in
	 * insert.
	 */
	private static final String SQL_INSERT = new StringBuffer(" INSERT INTO ")
											.append(PROPERTIES.getPrefix()).append("_ERROR_LOG ")
											.append(" ( ERROR_ID ,SERVER_GROUP ,SERVER_ID, SERVER_NAME, SERVER_IP,")											
											.append(" 	REPORTED_TIME , ERROR_LEVEL, ERROR_MESSAGE, SERVICE_STACK, RAW_STACK )")
											.append(" VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )").toString();
	
	private static final String SQL_GET_ALL_ERROR_LOG_COUNT  = new StringBuffer("	SELECT COUNT(*)		FROM ")
																.append(PROPERTIES.getPrefix()).append("_ERROR_LOG").toString();

	/**
	 * Also the base for filtered deletes, which append the WHERE clause built by conditioning.
	 */
	private static final String SQL_DELETE_ALL = new StringBuffer("DELETE FROM ").append(PROPERTIES.getPrefix())
												.append("_ERROR_LOG").toString();
	
	private static final String SQL_DELETE = new StringBuffer(" DELETE FROM ").append(PROPERTIES.getPrefix())
												.append("_ERROR_LOG ").append(" WHERE ERROR_ID = ? ").toString();
	
	private static final String TABLE_NAME = new StringBuffer(String.valueOf(PROPERTIES.getPrefix()))
			.append("_ERROR_LOG").toString();
	
	public static final String ERROR_ID = "ERROR_ID";
	public static final String SERVER_GROUP = "SERVER_GROUP";
	public static final String SERVER_ID = "SERVER_ID";
	public static final String SERVER_NAME = "SERVER_NAME";
	public static final String SERVER_IP = "SERVER_IP";
	public static final String REPORTED_TIME = "REPORTED_TIME";	
	public static final String ERROR_LEVEL = "ERROR_LEVEL";
	public static final String ERROR_MESSAGE = "ERROR_MESSAGE";
	public static final String SERVICE_STACK = "SERVICE_STACK";
	public static final String RAW_STACK = "RAW_STACK";	
	private static final String[] ALL_COLUMNS = new String[] {
		ERROR_ID, SERVER_GROUP, SERVER_ID, SERVER_NAME, SERVER_IP, REPORTED_TIME,
		ERROR_LEVEL, ERROR_MESSAGE, SERVICE_STACK, RAW_STACK
	};
	
	/**
	 * Columns fetched for list views; omits the group, server id, IP, level and both stack
	 * columns.
	 */
	private static final String[] LIST_COLUMNS = new String[] {
		ERROR_ID, SERVER_NAME, REPORTED_TIME, ERROR_MESSAGE 
	};
	
	/**
	 * Both are plain SELECT prefixes with no WHERE, so callers append the clause from conditioning
	 * directly.
	 */
	private static final String SELECT_ALL_COLUMNS = SqlUtil.generateSelectSql(TABLE_NAME, ALL_COLUMNS);
	private static final String SELECT_LIST_COLUMNS = SqlUtil.generateSelectSql(TABLE_NAME, LIST_COLUMNS);
	
	/**
	 * A negative offset or limit turns paging off; both start disabled, so a fresh instance
	 * fetches every matching row.
	 */
	private static final int DISABLED = -1;
	private int offset = DISABLED;
	private int limit = DISABLED;
	/**
	 * The defaults sort by REPORTED_TIME descending, newest first, with ERROR_ID descending as the
	 * tie-break (see getOrderBy).
	 */
	private String orderColumn = REPORTED_TIME;
	private boolean orderDirection = false; //true:ASC, false:DESC
	
	/**
	 * Deletes at most the row with this id; the affected count from executeUpdate is discarded.
	 */
	public void delete(Connection conn, int errorId) throws SQLException{
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
			new RdbmsIntColumnParameter(ERROR_ID, 1, errorId)				
		};		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE, parameters);
		supporter.executeUpdate(conn, query);
				
	}
	
	/**
	 * Reuses one prepared statement for every id and sums the per-row update counts, so ids that
	 * match nothing add 0; e.g. ids {5, 5, 9} with both rows present returns 2. An empty array
	 * returns 0, and the statement is released in finally even when an update throws.
	 */
	public int delete(Connection conn, int[] errorIds) throws SQLException{			    

        int count = 0;
	        
        PreparedStatement pstmt = conn.prepareStatement(SQL_DELETE);

        try {
        	
        	for (int i = 0; i < errorIds.length; i++) {
	        	
        		pstmt.setInt(1, errorIds[i]);
        		count += pstmt.executeUpdate();
        	}
        	
            return count;
        }
        finally {
        	
            ConnectionFactory.release(pstmt);
        }		
		
	}
	

	/**
	 * Applies the same filter as getCount and getErrorLogs to a DELETE and returns the affected
	 * row count; when every filter is absent the clause is just a space, so all rows are deleted.
	 */
	public int delete(Connection conn, String[] servers, String errorMsg, long from, long to) throws SQLException {

		if (conn == null) throw new NullPointerException();
		if (ArrayUtil.isNullExist(servers)) throw new NullPointerException();
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		WP wp = conditioning(servers, errorMsg, from, to);
		RdbmsColumnParameter[] parameters = paramList2Array(wp.getParameterList());

		String sql = new StringBuffer(SQL_DELETE_ALL).append(wp.getWhere().toString()).toString();
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(sql, parameters);
		return supporter.executeUpdate(conn, query);
	}		
	
		
	
	public void deleteAll(Connection conn) throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_ALL);
		supporter.executeUpdate(conn, query);
	}
	
	/**
	 * Reads the four settings in the same order serialize writes them; changing either side alone
	 * breaks the transfer.
	 */
	public void deserialize(InputStream in) throws IOException{
		offset = ByteUtil.readInt(in);
		limit = ByteUtil.readInt(in);
		orderColumn = ByteUtil.readString(in);
		orderDirection = ByteUtil.readBoolean(in);				
	}		
	
	/**
	 * Any negative value disables paging, since isPageable needs both offset and limit to be
	 * non-negative.
	 */
	public final void disablePaging() {
		setOffset(-1);
		setLimit(-1);
	}	
	
	/**
	 * Equality covers exactly the fields that serialize writes, matching hashCode; instanceof also
	 * accepts subclasses of ErrorLogDB.
	 */
	public boolean equals(Object o) {
		
		if (this == o) {
			return true;
		}

		if (null == o) {
			return false;
		}
		
		if (o instanceof ErrorLogDB) {
			
			if(this.offset == ((ErrorLogDB)o).offset && 
					this.limit == ((ErrorLogDB)o).limit &&
					StringUtil.equals(this.orderColumn, ((ErrorLogDB)o).orderColumn) &&
					this.orderDirection == ((ErrorLogDB)o).orderDirection){
				return true;
			}
		
		} 
		return false;
		
	}	
		

	/**
	 * Counts every row with no filter, parsing the text form of the first fetched column as an
	 * int.
	 */
	public int getAllErrorTrackingCount(Connection conn) throws SQLException{
						    	    
	    RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_GET_ALL_ERROR_LOG_COUNT);
		RdbmsColumnValue[] errorCnt = supporter.fetchItem(conn, query);
		return Integer.parseInt(errorCnt[0].toString());		
	        
	}
		

	/**
	 * Always throws, as do the other methods that raise "Deprecated method".
	 */
	public List getAllErrorTrackingList(Connection conn) throws SQLException{
		throw new SQLException("Deprecated method");
	}


	/**
	 * Returns 0 when the fetch gives no row or a null first value; otherwise returns the first
	 * column as an int.
	 */
	public int getCount(Connection conn, String[] servers, String errorMsg, long from, long to) throws SQLException {
		
		if (conn == null) throw new NullPointerException();
		if (ArrayUtil.isNullExist(servers)) throw new NullPointerException();
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		WP wp = conditioning(servers, errorMsg, from, to);
		RdbmsColumnParameter[] parameters = paramList2Array(wp.getParameterList());		
			
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer("SELECT count(*) from ")
																		.append(TABLE_NAME)
																		.append(" ")
																		.append(wp.getWhere().toString())
																		.toString(), 
				parameters);
		RdbmsColumnValue[] fetchItem = supporter.fetchItem(conn, query);
		if (fetchItem == null || fetchItem.length == 0 || fetchItem[0] == null) return 0;
		return fetchItem[0].getInt();
	
	}	

	/**
	 * Same as the overload above, but also filters by ERROR_LEVEL through the level-aware
	 * conditioning.
	 */
	public int getCount(Connection conn, String[] servers, int[] levels, String errorMsg, long from, long to) throws SQLException {
		
		if (conn == null) throw new NullPointerException();
		if (ArrayUtil.isNullExist(servers)) throw new NullPointerException();
				
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		WP wp = conditioning(servers, levels, errorMsg, from, to);
		RdbmsColumnParameter[] parameters = paramList2Array(wp.getParameterList());		
			
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer("SELECT count(*) from ")
																		.append(TABLE_NAME)
																		.append(" ")
																		.append(wp.getWhere().toString())
																		.toString(), 
				parameters);
		RdbmsColumnValue[] fetchItem = supporter.fetchItem(conn, query);
		if (fetchItem == null || fetchItem.length == 0 || fetchItem[0] == null) return 0;
		return fetchItem[0].getInt();
	
	}

	/**
	 * Selects every column of the row with this id and builds the entity from that single fetched
	 * item.
	 */
	public ErrorLog getErrorLog(Connection conn, int errorId) throws SQLException{
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
				new RdbmsIntColumnParameter(ERROR_ID, 1, errorId)				
			}; 

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(
					new StringBuffer(SELECT_ALL_COLUMNS).append(" where ")
					.append(ERROR_ID).
					append("=?").toString(), parameters);

			RdbmsColumnValue[] item = supporter.fetchItem(conn, query);
		
			return ErrorLogFactory.create(item);
	}

	public List getErrorLogs(Connection conn, String[] servers, String errorMsg, long from, long to) throws SQLException {
		
		if (conn == null) throw new NullPointerException();
		if (ArrayUtil.isNullExist(servers)) throw new NullPointerException();
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		WP wp = conditioning(servers, errorMsg, from, to);
		RdbmsColumnParameter[] parameters = paramList2Array(wp.getParameterList());		
			
		// Paging applies only when offset and limit are both non-negative; ERROR_ID is passed to
		// the paging query as its key column.
		if(isPageable()){
			
			RdbmsPagingQuery query = new RdbmsPagingQuery(ERROR_ID, 
					getOffset(), 
					getLimit(),
					LIST_COLUMNS, 
					new StringBuffer("FROM ").append(TABLE_NAME).toString(),
					wp.getWhere().toString(),
					null,
					getOrderBy(),
					parameters);

			return ErrorLogFactory.create(supporter.fetchCriteria(conn, query));
		}else{
			
			// The WHERE text starts with a space or " where ", so it joins cleanly to the SELECT
			// prefix and is followed by the ORDER BY.
			String sql = new StringBuffer(SELECT_LIST_COLUMNS)
									.append(wp.getWhere().toString())
									.append(getOrderBy())
									.toString();
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(sql, parameters);
			return ErrorLogFactory.create(supporter.fetchItems(conn, query));		
		}

	}
		

	/**
	 * Fetches only LIST_COLUMNS; getAllColumnErrorLogs takes the same path but fetches every
	 * column.
	 */
	public List getErrorLogs(Connection conn, String[] servers, int[] levels, String errorMsg, long from, long to) throws SQLException {
		return getErrorLogs(conn, servers, levels, errorMsg, from, to, LIST_COLUMNS, SELECT_LIST_COLUMNS);
	}

	/**
	 * Like getErrorLogs, but every column is fetched, the stacks included.
	 */
	public List getAllColumnErrorLogs(Connection conn, String[] servers, int[] levels, String errorMsg, long from, long to) throws SQLException {
		return getErrorLogs(conn, servers, levels, errorMsg, from, to, ALL_COLUMNS, SELECT_ALL_COLUMNS);
	}

	/**
	 * Shared body for both public level-aware list reads. The paging query uses columns, while the
	 * unpaged case uses selectColumns as its SELECT prefix, so both arguments must name the same
	 * column set.
	 */
	private List getErrorLogs(Connection conn, String[] servers, int[] levels, String errorMsg, long from, long to,
			String[] columns, String selectColumns) throws SQLException {
		
		if (conn == null) throw new NullPointerException();
		if (ArrayUtil.isNullExist(servers)) throw new NullPointerException();
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		WP wp = conditioning(servers, levels, errorMsg, from, to);
		RdbmsColumnParameter[] parameters = paramList2Array(wp.getParameterList());		
			
		if(isPageable()){
			
			RdbmsPagingQuery query = new RdbmsPagingQuery(ERROR_ID, 
					getOffset(), 
					getLimit(),
					columns, 
					new StringBuffer("FROM ").append(TABLE_NAME).toString(),
					wp.getWhere().toString(),
					null,
					getOrderBy(),
					parameters);

			return ErrorLogFactory.create(supporter.fetchCriteria(conn, query));
		}else{
			
			String sql = new StringBuffer(selectColumns)
									.append(wp.getWhere().toString())
									.append(getOrderBy())
									.toString();
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(sql, parameters);
			return ErrorLogFactory.create(supporter.fetchItems(conn, query));
		
		}

	}		
		

	public ErrorLog getErrorTracking(Connection conn, int error_id) throws SQLException{		
		throw new SQLException("Deprecated method");
	}

		
	public List getErrorTrackingList(Connection conn, int start, int scale, String column_name, String order_type) throws SQLException{
		throw new SQLException("Deprecated method");
	}
		

	public List getErrorTrackingListByConfirmCode(Connection conn, char confirm_code) throws SQLException{
		throw new SQLException("Deprecated method");
	}

	/**
	 * Returns a fresh instance with default paging and ordering, not a copy of this one's
	 * settings.
	 */
	public Transmitable getInstance() {
		return new ErrorLogDB();
	}

	public final int getLimit() {
		return limit;
	}	
	
	public final int getOffset() {
		return offset;
	}	
	
	public final String getOrderColumn() {
		return orderColumn;
	}		
	
	public final boolean getOrderDirection() {
		return orderDirection;
	}

	public String getRegisteredColumnName() {
		return REPORTED_TIME;
	}

	public String getServerColumnName() {
		return SERVER_NAME;
	}

	/**
	 * Builds the same text as TABLE_NAME on each call.
	 */
	public String getTableName() {
		return new StringBuffer(String.valueOf(PROPERTIES.getPrefix())).append("_ERROR_LOG").toString();
	}

	public String getTimeColumnName() {
		return REPORTED_TIME;
	}

	public int hashCode() {

		// XORs the fields; the direction term is 0 for ascending and has all bits set for
		// descending. So when offset, limit and column are the same, flipping the direction
		// inverts every bit of the hash.
		return this.offset ^ this.limit ^ StringUtil.hashCode(this.orderColumn) ^ (orderDirection ? 0x00 : 0xFFFFFFFF);
		
	}
		
	public int insert(
			Connection conn, int serverGroup, int serverID, String serverName, 
			String serverIP, long reportedTime, int level, String errorMessage, String serviceStack, String rawStack) throws SQLException{
		
		// The lock covers both reading the next id and running the insert, so inserts made through
		// this class in one class loader get distinct ids.
		synchronized (SYNCH_INSERT) {
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			// Example: a largest stored id of 41 gives 42.
			int next_id = getNextID(conn);
			final Timestamp reportedTimestamp = new Timestamp(reportedTime);
			
			// Positions 1 to 10 follow the column order of SQL_INSERT; the three text columns are
			// cut to their limits, with a "..." marker, before binding.
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
				new RdbmsIntColumnParameter(ERROR_ID, 1, next_id),				
				new RdbmsIntColumnParameter(SERVER_GROUP, 2, serverGroup),
				new RdbmsIntColumnParameter(SERVER_ID, 3, serverID),
				new RdbmsStringColumnParameter(SERVER_NAME, 4, serverName),
				new RdbmsStringColumnParameter(SERVER_IP, 5, serverIP),
				new RdbmsDateColumnParameter(REPORTED_TIME, 6, reportedTimestamp),			
				new RdbmsIntColumnParameter(ERROR_LEVEL, 7, level),								
				new RdbmsStringColumnParameter(ERROR_MESSAGE, 8, StringUtil.limit(errorMessage, LIMIT_ERROR_MESSAGE, "...")),
				new RdbmsStringColumnParameter(SERVICE_STACK, 9, StringUtil.limit(serviceStack, LIMIT_SERVICE_STACK, "...")),
				new RdbmsStringColumnParameter(RAW_STACK, 10, StringUtil.limit(rawStack, LIMIT_RAW_STACK, "..."))	
			};		
			
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT, parameters);
					
			// Returns the executeUpdate row count, not the new id.
			return supporter.executeUpdate(conn, query);
			
		}

	}

	/**
	 * Example: offset 20 with limit -1 is not pageable, so list reads return every match.
	 */
	public final boolean isPageable(){
		if(offset>=0 && limit >=0){
			return true;
		}
		return false;
	}	

	public boolean isSupportCollection() {
		return false;
	}

	public boolean isSupportProfile() {
		return false;
	}

	public boolean isSupportServer() {
		return true;
	}	

	/**
	 * Writes offset, limit, orderColumn and orderDirection in the sequence that deserialize
	 * expects.
	 */
	public void serialize(OutputStream out) throws IOException{
		ByteUtil.writeInt(out, offset);
		ByteUtil.writeInt(out, limit);
		ByteUtil.writeString(out, orderColumn);
		ByteUtil.writeBoolean(out, orderDirection);
	}

	public final void setLimit(int limit) {
		this.limit = limit;
	}
	
	public final void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * Any string is stored; getOrderBy later ignores values that do not match a column name.
	 */
	public final void setOrderColumn(String orderColumn) {
		this.orderColumn = orderColumn;
	}

	public final void setOrderDirection(boolean orderDirection) {
		this.orderDirection = orderDirection;
	}

	public String toString(){
		
		StringBuffer b = new StringBuffer();
		b.append("[offset=");
		b.append(offset);
		b.append(", limit=");
		b.append(limit);
		b.append(", orderColumn=");
		b.append(orderColumn);		
		b.append(", orderDirection=");
		b.append(orderDirection);
		b.append("]");
		return b.toString();
	}
	
	public int updateConfirmCode(Connection conn, int error_id, char confirm_code) throws SQLException{
		throw new SQLException("Deprecated method");
	}			

	/**
	 * Builds the WHERE text and a parameter list whose positions follow placeholder order, since
	 * each parameter takes the list size plus one. Example: servers {"a","b"}, errorMsg "disk",
	 * from 0 and to 1000 give positions 1 and 2 for the names, 3 for "%disk%", and 4 and 5 for the
	 * two timestamps. Absent filters add nothing; with none, the result is a single space.
	 */
	private WP conditioning(String[] servers, String errorMsg, long from,
			long to) {
		StringBuffer where = new StringBuffer();
		List parameterList = new ArrayList();

	    // A null or empty server array adds no server condition.
	    if(servers!= null && servers.length>0){

			SqlUtil.appendStringEquals(where, SERVER_NAME, servers.length, false);			
			for(int i=0;i<servers.length;i++){				
				parameterList.add(new RdbmsStringColumnParameter(SERVER_NAME, parameterList.size()+1, servers[i]));
			}
	    }
				
		// The fragment is wrapped in % on both sides so LIKE matches it anywhere in the message.
		if(errorMsg != null && errorMsg.length() > 0){
			
			// A connective is inserted only between conditions, never before the first one.
			if (where.length()>0) { 
				where.append(" ").append(SqlUtil.Connectives.toString(true)).append(" ");
			}			

			SqlUtil.appendStringLike(where, ERROR_MESSAGE);
			parameterList.add(new RdbmsStringColumnParameter(ERROR_MESSAGE, parameterList.size()+1, 
					new StringBuffer("%").append(errorMsg).append("%").toString()));				

		}		
		// The time filter needs both bounds to be non-negative; a negative from or to drops it
		// entirely. The from bound is bound before the to bound.
		if(from >= 0 && to >= 0){
			
			if (where.length()>0) { 
				where.append(" ").append(SqlUtil.Connectives.toString(true)).append(" ");
			}
		
			SqlUtil.appendInclusiveExclusiveBetween(where, REPORTED_TIME);			
			parameterList.add(new RdbmsDateColumnParameter(REPORTED_TIME, parameterList.size()+1, new Timestamp(from)));
			parameterList.add(new RdbmsDateColumnParameter(REPORTED_TIME, parameterList.size()+1, new Timestamp(to)));			
				
		}		
		
		// Adding the prefix after all conditions keeps " where " off an empty clause; the trailing
		// space lets callers append ORDER BY directly.
		if(where.length()>0){
			where.insert(0, " where ");
		}
		
		where.append(' ');
		return new WP(where, parameterList);
	}

	/**
	 * Same construction as the overload above, with an ERROR_LEVEL condition after the servers;
	 * e.g. servers {"a"} and levels {1, 3} bind position 1 to the name and positions 2 and 3 to
	 * the levels.
	 */
	private WP conditioning(String[] servers, int[] levels, String errorMsg, long from,
			long to) {
		StringBuffer where = new StringBuffer();
		List parameterList = new ArrayList();

	    if(servers!= null && servers.length>0){

			SqlUtil.appendStringEquals(where, SERVER_NAME, servers.length, false);			
			for(int i=0;i<servers.length;i++){				
				parameterList.add(new RdbmsStringColumnParameter(SERVER_NAME, parameterList.size()+1, servers[i]));
			}
	    }
			
	    if(levels != null && levels.length > 0){

			if (where.length()>0) { 
				where.append(" ").append(SqlUtil.Connectives.toString(true)).append(" ");
			}
			
			SqlUtil.appendStringEquals(where, ERROR_LEVEL, levels.length, false);
			
			for(int i=0;i<levels.length;i++){				
				parameterList.add(new RdbmsIntColumnParameter(ERROR_LEVEL, parameterList.size()+1, levels[i]));
			}
				
		}		
		if(errorMsg != null && errorMsg.length() > 0){
			
			if (where.length()>0) { 
				where.append(" ").append(SqlUtil.Connectives.toString(true)).append(" ");
			}			

			SqlUtil.appendStringLike(where, ERROR_MESSAGE);
			parameterList.add(new RdbmsStringColumnParameter(ERROR_MESSAGE, parameterList.size()+1, 
					new StringBuffer("%").append(errorMsg).append("%").toString()));				

		}		
		if(from >= 0 && to >= 0){
			
			if (where.length()>0) { 
				where.append(" ").append(SqlUtil.Connectives.toString(true)).append(" ");
			}
		
			SqlUtil.appendInclusiveExclusiveBetween(where, REPORTED_TIME);			
			parameterList.add(new RdbmsDateColumnParameter(REPORTED_TIME, parameterList.size()+1, new Timestamp(from)));
			parameterList.add(new RdbmsDateColumnParameter(REPORTED_TIME, parameterList.size()+1, new Timestamp(to)));			
				
		}		
		
		if(where.length()>0){
			where.insert(0, " where ");
		}
		
		where.append(' ');
		return new WP(where, parameterList);
	}

	/**
	 * Reads the SQL_GET_NEXT_ID result as text and parses it as an int.
	 */
	private int getNextID(Connection conn) throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_GET_NEXT_ID);		
		RdbmsColumnValue[] item = supporter.fetchItem(conn, query);
		
		// an empty table yields no maximum, so numbering starts at 0
		return "".equals(item[0].toString())?0:Integer.parseInt(item[0].toString());

	}
	
		

	/**
	 * Example: orderColumn " server_name " with orderDirection false gives " ORDER BY SERVER_NAME
	 * DESC, ERROR_ID DESC ". ERROR_ID is added as a tie-break unless it is already the sort
	 * column. An empty or unknown column name gives an empty string, so no ORDER BY is added.
	 */
	private String getOrderBy(){
		
		String column = toColumnName(orderColumn);
		if(column != null){
			com.seldatix.commons.typebuffer.StringBuilder buf = 
				new com.seldatix.commons.typebuffer.StringBuilder(32);
			buf.append(" ORDER BY ");
			buf.append(column);
			buf.append(" ");
			buf.append(orderDirection ? "ASC" : "DESC");
			if(!column.equalsIgnoreCase(ERROR_ID)){
				buf.append(", ").append(ERROR_ID).append(" DESC ");
			}
			return buf.toString();
		}
		return "";
	}

	/**
	 * Matches case-insensitively after trimming and returns the canonical ALL_COLUMNS entry, so
	 * the ORDER BY text always uses a name from ALL_COLUMNS.
	 */
	private static String toColumnName(String name){
		if(StringUtil.isEmpty(name)){
			return null;
		}
		String trimmed = name.trim();
		for(int i=0;i<ALL_COLUMNS.length;i++){
			if(ALL_COLUMNS[i].equalsIgnoreCase(trimmed)){
				return ALL_COLUMNS[i];
			}
		}
		return null;
	}

	/**
	 * Holds the WHERE buffer and its parameter list together; the order of the list must match the
	 * placeholders in the buffer.
	 */
	class WP {
		
		StringBuffer where;
		List parameterList;
		public WP(StringBuffer where, List parameterList) {
			this.where = where;
			this.parameterList = parameterList;
		}
		public final List getParameterList() {
			return parameterList;
		}
		public final StringBuffer getWhere() {
			return where;
		}		
	}
	
}
