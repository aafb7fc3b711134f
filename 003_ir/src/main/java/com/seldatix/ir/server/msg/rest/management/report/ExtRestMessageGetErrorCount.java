/*
 * Answers an error-count report request for a time window. It reads from, to, unit and server,
 * builds a ServerReport over one database connection, and replies with status 1 carrying the
 * average, max and min error values and the per-interval errors array. An SQLException yields a
 * status -1 reply followed by an IRException.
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

public class ExtRestMessageGetErrorCount extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageGetErrorCount();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				DataT data = (DataT) ExtRestMessageGetErrorCount.this.m_ExtRequest;
				
				long from = ((LongT) data.get("from")).value;
				long to = ((LongT) data.get("to")).value;
				// Missing keys or wrong value types fail in these casts before any reply is sent;
				// an empty server string is turned into null.
				long unit = ((LongT) data.get("unit")).value;
				String server = ((StringT) data.get("server")).value;
				
				if (server.equals("")) {
					server = null;
				}
				
				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();
					// The report is built once and every getter below reads from this same
					// instance, so all four values cover the same window and server.
					ServerReport serverReport = new ServerReport(conn, from, to, unit, server);
					double averageError = serverReport.getAverageError();
					double maxError = serverReport.getMaxError();
					double minError = serverReport.getMinError();
					double[] errorsData = serverReport.getErrors();
					
					DataT resData = new DataT(4);
					resData.put("averageError", new DoubleT(averageError));
					resData.put("maxError", new DoubleT(maxError));
					resData.put("minError", new DoubleT(minError));
					// The double array is converted with TransmitableUtil and wrapped in ArrayT so
					// it can travel inside the DataT reply.
					resData.put("errorsData", new ArrayT(TransmitableUtil.toTransmitable(errorsData)));
					
					ExtResponse response = new ExtResponse(1, resData);
					ExtRestMessageGetErrorCount.this.send(response);
					
				} catch (SQLException e) {
					ExtResponse response = new ExtResponse(-1,
							new ErrorMessage("Sql Exception during make ServerReport"));
					ExtRestMessageGetErrorCount.this.send(response);
					System.out.println("[ExtRestMessageGetServerReport] Get ServerReport : Cannot make ServerReport List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Get ServerReport : Cannot make ServerReport List.", e);
				} finally {
					// Runs after both success and failure; a failing close is printed, not
					// rethrown.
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
