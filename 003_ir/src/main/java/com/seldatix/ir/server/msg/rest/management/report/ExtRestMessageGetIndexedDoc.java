/*
 * Answers a request for indexing statistics over a time range. It reads the period type, range,
 * unit and an optional collection from the request DataT, then builds an IndexReport over a new
 * database connection. It sends back a DataT with the totals, the full and incremental index run
 * counts, and the inserted and deleted arrays. The work runs in the ExtFailOverRunnable that
 * extractNxRunnable returns, and the reply goes out through send with status 1, or with -1 and an
 * ErrorMessage when an SQLException occurs.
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

public class ExtRestMessageGetIndexedDoc extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		// Returns a fresh instance of this message type, not a copy of this one's state.
		return new ExtRestMessageGetIndexedDoc();
	}

	 @Override
	 public ExtFailOverRunnable extractNxRunnable() {
		 return new ExtFailOverRunnable(this) {
			 @Override
			 public void runReal() throws InterruptedException, IRException {
				 // The request body must be a DataT, and each field below must hold the wrapper
				 // type it is cast to; otherwise the cast throws ClassCastException before any
				 // reply is sent.
				 DataT data = (DataT) m_ExtRequest;
				 
				 int periodType = ((IntegerT)(data.get("periodType"))).value;
				 long from = ((LongT)(data.get("from"))).value;
				 long to = ((LongT)(data.get("to"))).value;
				 long unit = ((LongT)(data.get("unit"))).value;
				 String collection = ((StringT)(data.get("collection"))).value;
				 
				 String[] collections = null;
				 // An empty collection name becomes a zero-length array rather than null, so
				 // IndexReport gets an array with no entries; a name such as "news" becomes the
				 // one-element array {"news"}.
				 if (collection.equals("")) {
					 collections = new String[0];
				 } else {
					 collections = new String[1];
					 collections[0] = collection;
				 }
				 
				 Connection conn = null;
				 try {
					 conn = ConnectionFactory.getConnection();
					 IndexReport indexReport = new IndexReport(conn, periodType, from, to, unit, collections);
					 
					 double totalInserted = indexReport.getTotalInserted();
					 double totalDeleted = indexReport.getTotalDeleted();
					 // Current total inserted minus the previous total the report holds; for
					 // example 1200 now and 1000 before gives 200, and a drop gives a negative
					 // value.
					 double changeTotalDoc = indexReport.getTotalInserted() - indexReport.getPreviousTotalInserted();
					 
					 int fullIndexSucceeded = indexReport.getFullIndexSucceeded();
					 int fullIndexFailed = indexReport.getFullIndexFailed();
					 int incrementalIndexSucceeded = indexReport.getIncrementalIndexSucceeded();
					 int incrementalIndexFailed = indexReport.getIncrementalIndexFailed();

					 int[] inserted = indexReport.getInsertedAndDeleted().getInserted();
					 int[] deleted = indexReport.getInsertedAndDeleted().getDeleted();
					 
					 DataT resData = new DataT(9);
					 
					 resData.put("totalInserted", new DoubleT(totalInserted));						
					 resData.put("totalDeleted", new DoubleT(totalDeleted));
					 resData.put("changeTotalDoc", new DoubleT(changeTotalDoc));
					 
					 resData.put("fullIndexSucceeded", new IntegerT(fullIndexSucceeded));						
					 resData.put("fullIndexFailed", new IntegerT(fullIndexFailed));
					 resData.put("incrementalIndexSucceeded", new IntegerT(incrementalIndexSucceeded));
					 resData.put("incrementalIndexFailed", new IntegerT(incrementalIndexFailed));
					 
					 resData.put("inserted", new ArrayT(TransmitableUtil.toTransmitable(inserted)));
					 resData.put("deleted", new ArrayT(TransmitableUtil.toTransmitable(deleted)));
					 
					 // Status 1 marks success; the error path below uses -1 with an ErrorMessage
					 // body.
					 ExtResponse response = new ExtResponse(1, resData);
					 send(response);
	                 
				 } catch (SQLException e) {
	                 ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during make IndexReport"));
	                 send(response);
	                 
	                 System.out.println("[ExtRestMessageGetIndexReport] Get IndexReport : Cannot make IndexReport List."+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
	                 // The failure is rethrown as IRException even after the error reply has been
	                 // sent, so the caller of runReal sees it too.
	                 throw new IRException(IRException.ERROR, "Get IndexReport : Cannot make IndexReport List.", e);
	                 
				 } finally {
					 if(conn != null) {
						 try {
							 // Runs on both paths after send; a close failure is only printed, so
							 // it cannot replace the sent response or the rethrown IRException.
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
