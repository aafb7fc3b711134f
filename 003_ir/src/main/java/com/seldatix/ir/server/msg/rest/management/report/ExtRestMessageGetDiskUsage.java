/*
 * Answers a disk space report request. It reads from, to, unit and server, builds a ServerReport
 * over one database connection, and replies with status 1 and four values: total, mariner, etc and
 * free. On SQLException it replies with status -1, then throws IRException.
 */
package com.seldatix.ir.server.msg.rest.management.report;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.report.ServerReport;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.DoubleT;
import com.seldatix.ir.util.msg.type.LongT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

public class ExtRestMessageGetDiskUsage extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageGetDiskUsage();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				DataT data = (DataT) ExtRestMessageGetDiskUsage.this.m_ExtRequest;
				
				long from = ((LongT) data.get("from")).value;
				long to = ((LongT) data.get("to")).value;
				long unit = ((LongT) data.get("unit")).value;
				// All four keys must be present with these types; an empty server string becomes
				// null before the report is built.
				String server = ((StringT) data.get("server")).value;
				
				if (server.equals("")) {
					server = null;
				}
				
				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();
					ServerReport serverReport = new ServerReport(conn, from, to, unit, server);
					double total = serverReport.getSpaceTotal();
					// These four values are put into the reply exactly as ServerReport returns
					// them, with no scaling.
					double mariner = serverReport.getSpaceUsedByIr();
					double etc = serverReport.getSpaceUsedByEtc();
					double free = serverReport.getSpaceRemain();
					
					DataT resData = new DataT(4);
					resData.put("total", new DoubleT(total));
					resData.put("mariner", new DoubleT(mariner));
					resData.put("etc", new DoubleT(etc));
					resData.put("free", new DoubleT(free));
					
					ExtResponse response = new ExtResponse(1, resData);
					ExtRestMessageGetDiskUsage.this.send(response);
					
				} catch (SQLException e) {
					ExtResponse response = new ExtResponse(-1,
							new ErrorMessage("Sql Exception during make ServerReport"));
					ExtRestMessageGetDiskUsage.this.send(response);
					System.out.println("[ExtRestMessageGetServerReport] Get ServerReport : Cannot make ServerReport List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Get ServerReport : Cannot make ServerReport List.", e);
				} finally {
					// The connection is closed on success and on failure alike. A close error is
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
