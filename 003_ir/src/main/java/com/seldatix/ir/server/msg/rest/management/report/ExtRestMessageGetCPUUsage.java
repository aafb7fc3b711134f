/*
 * Answers a CPU usage report request for a time window. It reads from, to, unit and server, builds
 * a ServerReport over one database connection, and replies with status 1 and the usage series plus
 * its average, max and min. On SQLException it replies with status -1 and then throws IRException.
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

public class ExtRestMessageGetCPUUsage extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageGetCPUUsage();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				DataT data = (DataT) ExtRestMessageGetCPUUsage.this.m_ExtRequest;
				
				long from = ((LongT) data.get("from")).value;
				long to = ((LongT) data.get("to")).value;
				long unit = ((LongT) data.get("unit")).value;
				// The request must hold all four keys with these types, or the cast or field
				// access fails before any reply. An empty server name is passed on as null, not as
				// "".
				String server = ((StringT) data.get("server")).value;
				
				if (server.equals("")) {
					server = null;
				}
				
				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();
					ServerReport serverReport = new ServerReport(conn, from, to, unit, server);
					double[] usage = serverReport.getCpuUsageByIr();
					// Only the three summary values are divided by 100, e.g. an average of 45.0 is
					// sent as 0.45. The usage array goes out as returned.
					double average = serverReport.getAverageCpuUsageByIr()/100;
					double max = serverReport.getMaxCpuUsageByIr()/100;
					double min = serverReport.getMinCpuUsageByIr()/100;
					
					DataT resData = new DataT(4);
					resData.put("usage", new ArrayT(TransmitableUtil.toTransmitable(usage)));
					resData.put("average", new DoubleT(average));
					resData.put("max", new DoubleT(max));
					resData.put("min", new DoubleT(min));
					
					ExtResponse response = new ExtResponse(1, resData);
					ExtRestMessageGetCPUUsage.this.send(response);
					
				} catch (SQLException e) {
					ExtResponse response = new ExtResponse(-1,
							new ErrorMessage("Sql Exception during make ServerReport"));
					ExtRestMessageGetCPUUsage.this.send(response);
					System.out.println("[ExtRestMessageGetServerReport] Get ServerReport : Cannot make ServerReport List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Get ServerReport : Cannot make ServerReport List.", e);
				} finally {
					// Closing is attempted on every path; a failure to close is only printed and
					// does not replace the reply already sent.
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
