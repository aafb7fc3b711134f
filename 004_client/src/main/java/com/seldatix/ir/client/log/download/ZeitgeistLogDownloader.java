/*
 * Exports zeitgeist query-log rows for a collection or collection/profile scope as text lines of
 * rank, keywords, rank change, request count and percentage of all searches. The rank change is
 * read from each row as returned by ZeitgeistQueryLogDB.select, which also receives periodType, so
 * no baseline query is made here. Writing stops at the first row whose request count is below
 * requestLimit.
 */
package com.seldatix.ir.client.log.download;

import com.seldatix.ir.common.database.entity.ZeitgeistQueryLog;
import com.seldatix.ir.common.database.handler.ZeitgeistQueryLogDB;

import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.List;

public class ZeitgeistLogDownloader extends LogDownloader {
	
	public ZeitgeistLogDownloader(Connection conn, int periodType, String collectionID, String profileID, long from, long to, int referenceLimit, int requestLimit) {
		super(conn, periodType, collectionID, profileID, from, to, referenceLimit, requestLimit);
	}
	
	public ZeitgeistLogDownloader(Connection conn, int periodType, String collectionID, String profileID, long from, long to, int referenceLimit, int requestLimit, int fileType) {
		super(conn, periodType, collectionID, profileID, from, to, referenceLimit, requestLimit, fileType);
	}
	
	public ZeitgeistLogDownloader(Connection conn, int periodType, String collectionID, String profileID, long from, long to, int referenceLimit, int requestLimit, double totalSearchRequested) {
		super(conn, periodType, collectionID, profileID, from, to, referenceLimit, requestLimit, totalSearchRequested);
	}

	/**
	 * Returns the number of lines written. A null list returns 0 without writing anything.
	 */
	@Override
	public int writeLine(BufferedWriter writer, String delimeter) throws SQLException, IOException {
		ZeitgeistQueryLogDB zeitgeistDB = new ZeitgeistQueryLogDB();
		List zeitgeisQueryList = null;
		
		// An empty collectionID leaves both filters null. A collection alone filters by
		// collection, and a collection with a profile filters by that pair.
		String[] collections = (collectionID.length() > 0 && profileID.length() == 0) ? new String[] { collectionID } : null; 
		String[][] profiles = (collectionID.length() > 0 && profileID.length() > 0) ? new String[][] { { collectionID, profileID } } : null;
		
		DecimalFormat df = new DecimalFormat(",##0.00");
		// referenceLimit is passed as an argument here; no offset or limit is set on the handler.
		zeitgeisQueryList = zeitgeistDB.select(conn, periodType, "", collections, profiles , from, to, referenceLimit);
		
		if (zeitgeisQueryList != null) {
			int listsize = zeitgeisQueryList.size();
			for (int i = 0; i < listsize; i++) {
				ZeitgeistQueryLog zeitgeistQueryLog = (ZeitgeistQueryLog) zeitgeisQueryList.get(i);
				// Checked before row i is written, so i is the number of lines already on the
				// writer.
				if(zeitgeistQueryLog.getRequested() < requestLimit) {
					return i;
				}
				
				writer.write(new StringBuffer().append(zeitgeistQueryLog.getRank()).toString());
				writer.write(DELIMETER);
				// Commas in keywords become &#44; so the field count stays fixed.
				writer.write(new StringBuffer().append(zeitgeistQueryLog.getKeywords().replaceAll(DELIMETER, ESCAPE_DELIMETER)).toString());
				writer.write(DELIMETER);
				writer.write(new StringBuffer().append(getDiffStr(zeitgeistQueryLog.getDifference())).toString());
				writer.write(DELIMETER);
				writer.write(new StringBuffer().append(zeitgeistQueryLog.getRequested()).toString());
				writer.write(DELIMETER);
				// 25 of 200 total searches gives 25 / 2.0 = "12.50%". A total of 0 leaves the
				// field empty after its comma.
				if (totalSearchRequested != 0) {
					writer.write(new StringBuffer().append(df.format(zeitgeistQueryLog.getRequested() / ( totalSearchRequested / 100))).append("%").toString());
				}
				writer.write('\n');
			}
			
			return zeitgeisQueryList.size();
		}
		
		return 0;
	}

	/**
	 * Integer.MIN_VALUE prints as "new". Positive values get a plus sign, so 3 becomes "+3";
	 * negatives keep their minus, and 0 prints "0".
	 */
	public String getDiffStr(int diff) {
		if (diff == Integer.MIN_VALUE) {
			return "new";
		}
		else if (diff > 0) {
			return new StringBuffer().append("+").append(String.valueOf(diff)).toString();
		}
		else if (diff < 0) {
			return String.valueOf(diff);
		}
		else if (diff == 0) {
			return "0";
		}
		else {
			return "";
		}
	}
	
}
