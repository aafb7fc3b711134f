/*
 * Serves one page of notice log records from the database in answer to an external REST request.
 * The request's DataT supplies pageSize, page, startTime, endTime and keyword. runReal opens a
 * connection from ConnectionFactory and asks NoticeLogDB for a total count and a page of rows,
 * filtered by time range when the keyword is empty and by keyword otherwise. Each NoticeLog
 * becomes a MapT, and the list goes back with the count in an ExtResponse. On SQLException an
 * error response is sent before an IRException is thrown, and the connection is always closed in
 * finally.
 */
package com.seldatix.ir.server.msg.rest.management.log.notice;

import com.seldatix.ir.common.database.entity.NoticeLog;
import com.seldatix.ir.common.database.handler.NoticeLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.ListT;
import com.seldatix.ir.util.msg.type.LongT;
import com.seldatix.ir.util.msg.type.MapT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ExtRestMessageGetDBNoticeLog extends ExtNetMessage{
	
	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageGetDBNoticeLog();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			
			@Override
			public void runReal() throws InterruptedException, IRException {
				// All five keys must be present with these exact wrapper types; a missing key or a
				// different type fails here, before the try, as an unchecked exception that the
				// SQLException handler below does not catch.
				DataT param = ((DataT) ExtRestMessageGetDBNoticeLog.this.m_ExtRequest);
				int pageSize = ((IntegerT) param.get("pageSize")).value;
				int page = ((IntegerT) param.get("page")).value;
				long startTime = ((LongT) param.get("startTime")).value;
				long endTime = ((LongT) param.get("endTime")).value;
				String keyword = ((StringT) param.get("keyword")).value;

				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();
					int totalCount = 0;
					// Offsets count from 1: page 3 with pageSize 20 gives start = (3-1)*20+1 = 41.
					int start = ((page - 1) * pageSize) + 1;
					int size = pageSize;

					NoticeLogDB db = new NoticeLogDB();
					List logs = null;
					// An empty keyword selects the time-range queries; any other keyword queries
					// by keyword alone, and startTime and endTime are then not passed to the
					// database.
					if(keyword.equals("")){
						totalCount = db.getCount(conn, startTime, endTime);
						db.setOffset(start);
						db.setLimit(size);
						logs = db.getNoticeLogs(conn, startTime, endTime);
					}else{
						totalCount = db.getCount(conn, keyword);
						db.setOffset(start);
						db.setLimit(size);
						logs = db.getNoticeLogs(conn, keyword);
					}
					
					// Each record becomes a map holding the report ID as id, the description, and
					// regDate as epoch milliseconds taken from getReportedTime().getTime().
					ArrayList<MapT> resultLogs = new ArrayList<MapT>();
					for(int i=0; i<logs.size();i++){
						MapT log = new MapT();
						NoticeLog l = (NoticeLog)logs.get(i);
						log.put(new StringT("id"), new IntegerT(l.getReportID()));
						log.put(new StringT("description"), new StringT(l.getDescription()));
						log.put(new StringT("regDate"), new LongT(l.getReportedTime().getTime()));
						
						resultLogs.add(log);
					}						
					ListT logList = new ListT(resultLogs);
					
					IntegerT totalSize = new IntegerT(totalCount);

					// The reply body has two entries: the page of logs and totalSize, the count
					// from the matching getCount call.
					DataT resData = new DataT(2);
					resData.put("logs", logList);
					resData.put("totalSize", totalSize);

					// Result code 1 marks success; the SQLException path below sends -1 instead.
					ExtResponse response = new ExtResponse(1, resData);
					ExtRestMessageGetDBNoticeLog.this.send(response);

				} catch (SQLException e) {
					// The client receives the error response first, and the exception is then
					// rethrown so the caller of runReal also sees the failure.
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Get JobLog List."));
					ExtRestMessageGetDBNoticeLog.this.send(response);
					System.out.println("[ExtRestMessageGetDBNoticeLog] Get Notice Log : Cannot Get Notice Log List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Get Notice Log : Cannot Get Notice Log List." , e);
				} finally {
					// conn is still null if getConnection failed. A failure while closing is only
					// printed, so it cannot replace the response already sent or the exception
					// being thrown.
					if (conn != null) {
						try {
							conn.close();
						} catch (SQLException e2) {
							e2.printStackTrace();
						}
					}
				}
			}
		};
	}
}
