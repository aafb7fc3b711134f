/*
 * Answers a request for search request counts. It reads the period type, range, unit and optional
 * collection and profile names, then builds a StatisticalQueryReport over a new database
 * connection. It sends back the request array, the total, average, maximum and minimum, and the
 * change of the total against the previous total. Success uses status 1; an SQLException sends
 * status -1 with an ErrorMessage and is then rethrown as IRException.
 */
package com.seldatix.ir.server.msg.rest.management.report;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.report.StatisticalQueryReport;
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

public class ExtRestMessageGetSearchRequest extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageGetSearchRequest();
	}

	 @Override
	 public ExtFailOverRunnable extractNxRunnable() {
		 return new ExtFailOverRunnable(this) {
			 @Override
			 public void runReal() throws InterruptedException, IRException {
				 // Fields must arrive as IntegerT, LongT and StringT exactly as cast; a mismatch
				 // throws before any reply is sent.
				 DataT data = (DataT) m_ExtRequest;
				 
				 int periodType = ((IntegerT)(data.get("periodType"))).value;
				 long from = ((LongT)(data.get("from"))).value;
				 long to = ((LongT)(data.get("to"))).value;
				 long unit = ((LongT)(data.get("unit"))).value;
				 String collection = ((StringT)(data.get("collection"))).value;
				 String profile = ((StringT)(data.get("profile"))).value;
				 
				 String[] collections = null;
				 // Empty names map to null, so the report receives null for the collection or
				 // profile list; otherwise a name becomes a one-element array, or a 1x1 array for
				 // the profile.
				 if (collection.equals("")) {
					 collections = null;
				 } else {
					 collections = new String[1];
					 collections[0] = collection;
				 }
				 
				 String[][] profiles = null;				 				 
				 if (profile.equals("")) {
					 profiles = null;
				 } else {
					 profiles = new String[1][1];
					 profiles[0][0] = profile;
				 }
				 
				 Connection conn = null;
				 try {
					 conn = ConnectionFactory.getConnection();
					 StatisticalQueryReport statisticalQueryReport = new StatisticalQueryReport(conn, periodType, from, to, unit, null, collections, profiles);					
					 
					 double[] requested = statisticalQueryReport.getRequested();
					 double totalRequested = statisticalQueryReport.getTotalRequested();
					 double averageRequested = statisticalQueryReport.getAverageRequested();
					 double maxRequested = statisticalQueryReport.getMaxRequested();
					 double minRequested = statisticalQueryReport.getMinRequested();
					 
					 // Difference of totals: 500 requests now against 650 before gives -150.
					 double changeTotalRequested = statisticalQueryReport.getTotalRequested() - statisticalQueryReport.getPreviousTotalRequested();
					 
					 // Holds the six entries put below; the array goes through TransmitableUtil
					 // and ArrayT, and the rest go in as DoubleT.
					 DataT resData = new DataT(6);					 
					 resData.put("requested", new ArrayT(TransmitableUtil.toTransmitable(requested)));
					 resData.put("totalRequested", new DoubleT(totalRequested));
					 
					 resData.put("averageRequested", new DoubleT(averageRequested));
					 resData.put("maxRequested", new DoubleT(maxRequested));
					 resData.put("minRequested", new DoubleT(minRequested));
					 
					 resData.put("changeTotalRequested", new DoubleT(changeTotalRequested));
					 
					 ExtResponse response = new ExtResponse(1, resData);
					 send(response);
	                 
				 } catch (SQLException e) {
	                 ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during make IndexReport"));
	                 // The client gets this -1 reply before the IRException below ends runReal.
	                 send(response);
	                 
	                 System.out.println("[ExtRestMessageGetIndexReport] Get IndexReport : Cannot make IndexReport List."+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
	                 throw new IRException(IRException.ERROR, "Get IndexReport : Cannot make IndexReport List.", e);
	                 
				 } finally {
					 if(conn != null) {
						 try {
							 // Closed on success and failure alike; a close failure is printed and
							 // not rethrown.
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
