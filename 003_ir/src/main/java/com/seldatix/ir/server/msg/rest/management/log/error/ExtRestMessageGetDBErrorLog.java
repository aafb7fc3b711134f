/*
 * Returns one page of error log rows, filtered by server name, severity and a time range, together
 * with the total number of matching rows. The request is a positional Message, and its filters are
 * turned into the arrays ErrorLogDB expects. A count query runs first; offset and limit are then
 * set on the same ErrorLogDB before the page query. Each ErrorLog becomes a MapT of named fields,
 * and the list plus the total are sent back as a two-slot Message.
 */
package com.seldatix.ir.server.msg.rest.management.log.error;

import com.seldatix.ir.common.database.entity.ErrorLog;
import com.seldatix.ir.common.database.handler.ErrorLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.LongT;
import com.seldatix.ir.util.msg.type.MapT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ExtRestMessageGetDBErrorLog extends ExtNetMessage {

	public Transmitable getInstance() {
		return new ExtRestMessageGetDBErrorLog();
	}

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			public void runReal() throws InterruptedException, IRException {
				
				Message data = (Message)ExtRestMessageGetDBErrorLog.this.m_ExtRequest;
				// Slots are read by position: 0 server name, 1 page size, 2 page number (page 1 is
				// the first), 3 and 4 start and end times, 5 level name.
				String serverName = data.getString(0);
				
				int pageSize = data.getInt(1);
				int page = data.getInt(2);
				
				long startTime = data.getLong(3);
				long endTime = data.getLong(4);

				String errorLevel = data.getString(5);
				
				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();
					
					String[] servers = null;
					// An empty server name passes null to ErrorLogDB instead of a one-element
					// array.
					if (!serverName.equals("")) {
						servers = new String[] { serverName };
					}
					
					int[] levels = null;
					// Level names match case-insensitively, e.g. "warn" gives {1}; a name other
					// than NONE, WARN, ERROR or FATAL leaves levels null, the same as an empty
					// string.
					if (!errorLevel.equals("")) {
						if (errorLevel.equalsIgnoreCase("NONE")) {
							levels = new int[] { 0 };
						} else {
							if (errorLevel.equalsIgnoreCase("WARN")) {
								levels = new int[] { 1 };
							} else if (errorLevel.equalsIgnoreCase("ERROR")) {
								levels = new int[] { 2 };
							} else if (errorLevel.equalsIgnoreCase("FATAL")) {
								levels = new int[] { 3 };
							}
						}
					}

					int totalCount = 0;
					int searchCount = 0;
					
					// Offset is 1-based: page 3 with pageSize 20 gives start = 2*20 + 1 = 41 and
					// size 20.
					int start = ( (page - 1)* pageSize ) + 1;
					int size = (pageSize);
					
					ErrorLogDB errorLogDB = new ErrorLogDB();
					// The count is taken before setOffset and setLimit are called, so those paging
					// settings are not yet on this ErrorLogDB when it runs.
					totalCount = errorLogDB.getCount(conn,servers, levels, "", startTime, endTime);
					
					errorLogDB.setOffset(start);
					errorLogDB.setLimit(size);
					List logs = errorLogDB.getAllColumnErrorLogs(conn,servers, levels, "", startTime, endTime);
					
					ArrayList<MapT> logMaps = new ArrayList<MapT>();
					for (int i = 0; i < logs.size(); i++) {
						MapT mapT = new MapT();
						
						ErrorLog e = (ErrorLog)logs.get(i);

						mapT.put(new StringT("id"), new IntegerT(e.getErrorID()));
						mapT.put(new StringT("serverGroup"), new IntegerT(e.getServerGroup()));
						mapT.put(new StringT("serverId"), new IntegerT(e.getServerID()));
						mapT.put(new StringT("serverName"), new StringT(e.getServerName()));
						mapT.put(new StringT("serverIp"), new StringT(e.getServerIP()));
						mapT.put(new StringT("errorMessage"), new StringT(e.getErrorMessage()));
						mapT.put(new StringT("errorServiceStack"), new StringT(e.getServiceStack()));
						mapT.put(new StringT("errorRawStack"), new StringT(e.getRawStack()));
						// getReportedTime must be non-null for every row, since its getTime()
						// value is sent as a LongT.
						mapT.put(new StringT("errorOccurred"), new LongT(e.getReportedTime().getTime()));
						
						logMaps.add(mapT);
					}
					IntegerT totalSize = new IntegerT(totalCount);
					
					// Slot 0 holds the page of maps and slot 1 the full match count, mirroring the
					// positional layout of the request.
					Message resData = new Message(2);
					resData.setList(0, logMaps);
					resData.setInt(1, totalCount);
					
					ExtResponse response = new ExtResponse(1, resData);
					ExtRestMessageGetDBErrorLog.this.send(response);
				} catch (SQLException e) {
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Get Error Log List."));
					ExtRestMessageGetDBErrorLog.this.send(response);
					System.out.println("[ExtRestMessageGetDBErrorLog] Get Error Log : Cannot Get Error Log List."
						+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Get Error Log : Cannot Get Error Log List.", e);
				} finally {
					if(conn != null){
						try {
							conn.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}
				
			}
		};
	}
}
