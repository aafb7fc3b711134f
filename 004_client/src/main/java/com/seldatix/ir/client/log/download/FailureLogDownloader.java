/*
 * Writes one text line per failed-query log row for a collection or collection/profile scope and
 * period. It stops at the first row whose request count is below requestLimit. The scope, period
 * and limits come from the LogDownloader fields, and writeLine is the step that
 * LogDownloader.writeTxt calls with an open writer.
 */
package com.seldatix.ir.client.log.download;

import com.seldatix.ir.common.database.entity.FailQueryLog;
import com.seldatix.ir.common.database.handler.FailQueryLogDB;

import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.List;

public class FailureLogDownloader extends LogDownloader {
	
	public FailureLogDownloader(Connection conn, int periodType, String collectionID, String profileID, long from, long to, int referenceLimit, int requestLimit) {
		super(conn, periodType, collectionID, profileID, from, to, referenceLimit, requestLimit);
	}
	
	public FailureLogDownloader(Connection conn, int periodType, String collectionID, String profileID, long from, long to, int referenceLimit, int requestLimit, int fileType) {
		super(conn, periodType, collectionID, profileID, from, to, referenceLimit, requestLimit, fileType);
	}
	
	public FailureLogDownloader(Connection conn, int periodType, String collectionID, String profileID, long from, long to, int referenceLimit, int requestLimit, double totalSearchRequested) {
		super(conn, periodType, collectionID, profileID, from, to, referenceLimit, requestLimit, totalSearchRequested);
	}

	/**
	 * Returns the number of lines written: the index of the first row under requestLimit, or the
	 * full list size. A null list writes nothing and returns 0.
	 */
	@Override
	public int writeLine(BufferedWriter writer, String delimeter) throws SQLException, IOException {
		FailQueryLogDB failDB = new FailQueryLogDB();
		failDB.setOffset(1);
		failDB.setLimit(referenceLimit);
		
		List failQueryList = null;
		
		// An empty collectionID leaves both filters null. A collection alone filters by
		// collection, and a collection with a profile filters by that one pair.
		String[] collections = (collectionID.length() > 0 && profileID.length() == 0) ? new String[] { collectionID } : null; 
		String[][] profiles = (collectionID.length() > 0 && profileID.length() > 0) ? new String[][] { { collectionID, profileID} } : null;
		
		// Two decimals with thousands grouping, e.g. 1234.5 becomes "1,234.50".
		DecimalFormat df = new DecimalFormat(",##0.00");
		
		failQueryList = failDB.select(conn, "", collections, profiles, from, to, referenceLimit);
		if (failQueryList != null) {
			for (int i = 0; i < failQueryList.size(); i++) {
				FailQueryLog failQueryLog = (FailQueryLog) failQueryList.get(i);
				// Row i is checked before anything is written for it, so the returned i equals the
				// number of lines already written.
				if(failQueryLog.getRequested() < requestLimit) {
					return i;
				}
				
				writer.write(new StringBuffer().append(failQueryLog.getRank()).toString());
				writer.write(DELIMETER);
				// Commas inside keywords become &#44;, so each line keeps the same number of
				// fields.
				writer.write(new StringBuffer().append(failQueryLog.getKeywords().replaceAll(DELIMETER, ESCAPE_DELIMETER)).toString());
				writer.write(DELIMETER);
				writer.write(new StringBuffer().append(failQueryLog.getRequested()).toString());
				writer.write(DELIMETER);
				// Share of all searches in percent: 25 requests out of 200 total gives 25 / 2.0 =
				// "12.50%". With a total of 0 the field stays empty, but the line still has the
				// comma before it.
				if (totalSearchRequested != 0) {
					writer.write(new StringBuffer().append(df.format(failQueryLog.getRequested() / ( totalSearchRequested / 100))).append("%").toString());
				}
				writer.write('\n');
			}
			
			return failQueryList.size();
		}
		
		return 0;
	}

}
