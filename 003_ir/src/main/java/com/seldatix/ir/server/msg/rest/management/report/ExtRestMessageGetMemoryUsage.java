/*
 * Answers a request for the IR server's memory use over a time range. It reads from, to, unit and
 * an optional server name, builds a ServerReport over a new database connection, and sends back
 * the usage array with its average, maximum and minimum. Success is sent with status 1; an
 * SQLException sends status -1 with an ErrorMessage and is then rethrown as IRException.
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

public class ExtRestMessageGetMemoryUsage extends ExtNetMessage{

	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageGetMemoryUsage();
	}
	
	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws InterruptedException, IRException {
				// Each field must arrive as the LongT or StringT it is cast to; unlike the query
				// and index reports, this request has no periodType.
				DataT data = (DataT) m_ExtRequest;
				
				 long from = ((LongT)(data.get("from"))).value;
				 long to = ((LongT)(data.get("to"))).value;
				 long unit = ((LongT)(data.get("unit"))).value;
				 String server = ((StringT)(data.get("server"))).value;
				 
				 // An empty server name is passed to ServerReport as null rather than as an empty
				 // string.
				 if (server.equals("")) server = null;
				 				 
				 Connection conn = null;
				 try {
					 conn = ConnectionFactory.getConnection();
					 ServerReport serverReport = new ServerReport(conn, from, to, unit, server);					
					 
					 double[] used = serverReport.getMemoryUsedByIr();
					 double average = serverReport.getAverageMemoryUsedByIr();
					 double max = serverReport.getMaxMemoryUsedByIr();
					 double min = serverReport.getMinMemoryUsedByIr();
					 
					 // The used array is converted with TransmitableUtil and wrapped in an ArrayT;
					 // the three scalars go in as DoubleT.
					 DataT resData = new DataT(4);						
					 resData.put("used", new ArrayT(TransmitableUtil.toTransmitable(used)));
					 resData.put("average", new DoubleT(average));
					 resData.put("max", new DoubleT(max));
					 resData.put("min", new DoubleT(min));
					 
					 ExtResponse response = new ExtResponse(1, resData);
					 send(response);
	                 
				 } catch (SQLException e) {
	                 ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during make ServerReport"));
	                 send(response);
	                 
	                 System.out.println("[ExtRestMessageGetServerReport] Get ServerReport : Cannot make ServerReport List."+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
	                 throw new IRException(IRException.ERROR, "Get ServerReport : Cannot make ServerReport List.", e);
	                 
				 } finally {
					 if(conn != null) {
						 try {
							 // The connection is closed on both paths; a close failure is printed,
							 // not thrown.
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
