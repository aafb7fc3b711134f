/*
 * Answers a disk I/O report request for a time window. It reads from, to, unit and server, builds
 * one ServerReport over a database connection, and replies with status 1 carrying eight entries.
 * These are the average, max and min of disk reads and writes plus the read and write series. On
 * SQLException it sends a status -1 reply, then throws IRException.
 */
package com.seldatix.ir.server.msg.rest.management.report;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.report.ServerReport;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableUtil;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.DoubleT;
import com.seldatix.ir.util.msg.type.LongT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

public class ExtRestMessageGetIOUsage extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageGetIOUsage();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				DataT data = (DataT) ExtRestMessageGetIOUsage.this.m_ExtRequest;
				
				long from = ((LongT) data.get("from")).value;
				long to = ((LongT) data.get("to")).value;
				long unit = ((LongT) data.get("unit")).value;
				// All four keys must exist with these exact types. An empty server string is
				// replaced by null before it reaches ServerReport.
				String server = ((StringT) data.get("server")).value;
				
				if (server.equals("")) {
					server = null;
				}
				
				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();
					ServerReport serverReport = new ServerReport(conn, from, to, unit, server);
					double averageDiskRead = serverReport.getAverageDiskRead();
					double averageDiskWrite = serverReport.getAverageDiskWrite();
					double maxDiskRead = serverReport.getMaxDiskRead();
					double maxDiskWrite = serverReport.getMaxDiskWrite();
					double minDiskRead = serverReport.getMinDiskRead();
					double minDiskWrite = serverReport.getMinDiskWrite();
					double[] readsData = serverReport.getDiskRead();
					double[] writesData = serverReport.getDiskWrite();
					
					// The constructor argument, 8, matches the eight put calls that follow; the
					// other report handlers pass 4 for their four entries.
					DataT resData = new DataT(8);
					resData.put("averageDiskRead", new DoubleT(averageDiskRead));
					resData.put("averageDiskWrite", new DoubleT(averageDiskWrite));
					resData.put("maxDiskRead", new DoubleT(maxDiskRead));
					resData.put("maxDiskWrite", new DoubleT(maxDiskWrite));
					resData.put("minDiskRead", new DoubleT(minDiskRead));
					resData.put("minDiskWrite", new DoubleT(minDiskWrite));
					// Both series arrays are converted with TransmitableUtil and wrapped in
					// ArrayT; the scalar values go in as DoubleT.
					resData.put("readsData", new ArrayT(TransmitableUtil.toTransmitable(readsData)));
					resData.put("writesData", new ArrayT(TransmitableUtil.toTransmitable(writesData)));
					
					ExtResponse response = new ExtResponse(1, resData);
					ExtRestMessageGetIOUsage.this.send(response);
					
				} catch (SQLException e) {
					ExtResponse response = new ExtResponse(-1,
							new ErrorMessage("Sql Exception during make ServerReport"));
					ExtRestMessageGetIOUsage.this.send(response);
					System.out.println("[ExtRestMessageGetServerReport] Get ServerReport : Cannot make ServerReport List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Get ServerReport : Cannot make ServerReport List.", e);
				} finally {
					// Closing is attempted whether the report succeeded or not; a close failure is
					// only printed.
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
