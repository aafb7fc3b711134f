/*
 * Answers an indexing-speed report request. It reads periodType, from, to, unit, collection and
 * indexType, and builds an IndexReport over one database connection. It then replies with status 1
 * carrying either the full or the incremental per-second figures: average, max, min and the
 * series. On SQLException it replies with status -1 and throws IRException.
 */
package com.seldatix.ir.server.msg.rest.management.report;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.report.IndexReport;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableUtil;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.DoubleT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.LongT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

public class ExtRestMessageGetIndexPerformance extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageGetIndexPerformance();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				DataT data = (DataT) ExtRestMessageGetIndexPerformance.this.m_ExtRequest;
				
				// periodType must be an IntegerT and the other keys LongT or StringT as cast; a
				// missing key or a wrong type fails before any reply.
				int periodType = ((IntegerT)data.get("periodType")).value;
				long from = ((LongT) data.get("from")).value;
				long to = ((LongT) data.get("to")).value;
				long unit = ((LongT) data.get("unit")).value;
				String collection = ((StringT) data.get("collection")).value;
				String indexType = ((StringT) data.get("indexType")).value;
				
				String[] collections = null;
				// An empty collection name becomes a zero-length array, not null. Any other name
				// becomes a one-element array; e.g. "news" gives {"news"}.
				if (collection.equals("")) {
					collections = new String[0];
				}
				else
					collections = new String[] {collection};
				
				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();
					IndexReport indexReport = new IndexReport(conn, periodType, from, to, unit, collections);
					
					double averageIndexPerSec;
					double maxIndexPerSec;
					double minIndexPerSec;
					double[] indexPerSec;
					
					// Only the exact, case-sensitive string "full" selects full-index figures.
					// Every other value, including "" or "Full", falls through to the incremental
					// figures.
					if (indexType.equals("full")) {
						averageIndexPerSec = indexReport.getAverageFullIndexPerSecond();
						maxIndexPerSec = indexReport.getMaxFullIndexPerSecond();
						minIndexPerSec = indexReport.getMinFullIndexPerSecond();
						indexPerSec = indexReport.getFullIndexPerSecond();
					} else {
						averageIndexPerSec = indexReport.getAverageIncrementalIndexPerSecond();
						maxIndexPerSec = indexReport.getMaxIncrementalIndexPerSecond();
						minIndexPerSec = indexReport.getMinIncrementalIndexPerSecond();
						indexPerSec = indexReport.getIncrementalIndexPerSecond();
					}
					
					DataT resData = new DataT(4);
					resData.put("averageIndexPerSec", new DoubleT(averageIndexPerSec));
					resData.put("maxIndexPerSec", new DoubleT(maxIndexPerSec));
					resData.put("minIndexPerSec", new DoubleT(minIndexPerSec));
					resData.put("indexPerSec", new ArrayT(TransmitableUtil.toTransmitable(indexPerSec)));
					
					ExtResponse response = new ExtResponse(1, resData);
					ExtRestMessageGetIndexPerformance.this.send(response);
					
				} catch (SQLException e) {
					ExtResponse response = new ExtResponse(-1,
							new ErrorMessage("Sql Exception during make IndexReport"));
					ExtRestMessageGetIndexPerformance.this.send(response);
					System.out.println("[ExtRestMessageGetIndexReport] Get IndexReport : Cannot make IndexReport List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Get IndexReport : Cannot make IndexReport List.", e);
				} finally {
					// Runs on every path; an error while closing the connection is printed and
					// swallowed.
					if(conn != null) {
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
