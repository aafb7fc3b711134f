/*
 * Exports popular-query log rows as text lines and adds each keyword's rank change against a
 * preceding period. writeLine queries the same collection/profile scope twice, once for the
 * current range and once for an earlier baseline window. ZeitgeistQueryLogDB.difference then
 * compares the two lists into one int per current row. Each row is written as rank, keywords, rank
 * change, request count and percentage, with getDiffStr turning the stored difference into text.
 * Writing stops at the first row whose request count is below requestLimit.
 */
package com.seldatix.ir.client.log.download;

import com.seldatix.ir.common.database.entity.PopularQueryLog;
import com.seldatix.ir.common.database.handler.PopularQueryLogDB;
import com.seldatix.ir.common.database.handler.ZeitgeistQueryLogDB;
import com.seldatix.ir.util.common.DateUtil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.List;

public class PopularLogDownloader extends LogDownloader {
	
	public PopularLogDownloader(Connection conn, int periodType, String collectionID, String profileID, long from, long to, int referenceLimit, int requestLimit) {
		super(conn, periodType, collectionID, profileID, from, to, referenceLimit, requestLimit);
	}
	
	public PopularLogDownloader(Connection conn, int periodType, String collectionID, String profileID, long from, long to, int referenceLimit, int requestLimit, int fileType) {
		super(conn, periodType, collectionID, profileID, from, to, referenceLimit, requestLimit, fileType);
	}
	
	public PopularLogDownloader(Connection conn, int periodType, String collectionID, String profileID, long from, long to, int referenceLimit, int requestLimit, double totalSearchRequested) {
		super(conn, periodType, collectionID, profileID, from, to, referenceLimit, requestLimit, totalSearchRequested);
	}

	/**
	 * Returns the number of lines written, or 0 when the current query returns null.
	 */
	@Override
	public int writeLine(BufferedWriter writer, String delimeter) throws SQLException, IOException {
		DecimalFormat df = new DecimalFormat(",##0.00");
		PopularQueryLogDB popularDB = new PopularQueryLogDB();
		popularDB.setOffset(1);
		popularDB.setLimit(referenceLimit);
		
		List popularQueryList = null;
		List control = null;
		
		String[] collections = (collectionID.length() > 0 && profileID.length() == 0) ? new String[] { collectionID } : null; 
		String[][] profiles = (collectionID.length() > 0 && profileID.length() > 0) ? new String[][] { { collectionID, profileID } } : null;
		
		// previous period used as the baseline for rank differences
		control = popularDB.select(conn, "", collections, profiles, (periodType == 0) ? DateUtil.addMonths(from, -1) : from - (to - from), from, referenceLimit);
		popularQueryList = popularDB.select(conn, "", collections, profiles, from, to, referenceLimit);
		
		// The returned array is indexed like popularQueryList, so diff[i] is stored on row i
		// before the rows are written.
		int[] diff = ZeitgeistQueryLogDB.difference(popularQueryList, control);
		for (int i = 0; i < diff.length; i++) {
			((PopularQueryLog) popularQueryList.get(i)).setDifference(diff[i]);
		}
		
		if (popularQueryList != null) {
			int listsize = popularQueryList.size();
			for (int i = 0; i < listsize; i++) {
				PopularQueryLog popularQueryLog = (PopularQueryLog) popularQueryList.get(i);
				// Checked before row i is written, so the returned i is the count of lines already
				// written.
				if(popularQueryLog.getRequested() < requestLimit) {
					return i;
				}
				
				writer.write(new StringBuffer().append(popularQueryLog.getRank()).toString());
				writer.write(DELIMETER);
				writer.write(new StringBuffer().append(popularQueryLog.getKeywords().replaceAll(DELIMETER, ESCAPE_DELIMETER)).toString());
				writer.write(DELIMETER);
				writer.write(new StringBuffer().append(getDiffStr(popularQueryLog.getDifference())).toString());
				writer.write(DELIMETER);
				writer.write(new StringBuffer().append(popularQueryLog.getRequested()).toString());
				writer.write(DELIMETER);
				// Percentage of all searches, e.g. 25 of 200 gives 25 / 2.0 = "12.50%". When no
				// total was given, the field is left empty after its comma.
				if (totalSearchRequested != 0) {
					writer.write(new StringBuffer().append(df.format(popularQueryLog.getRequested() / ( totalSearchRequested / 100))).append("%").toString());
				}
				writer.write('\n');
			}
			
			return popularQueryList.size();
		}
		
		return 0;
	}
	
	/**
	 * Integer.MIN_VALUE prints as "new". Positive changes get a leading plus, so 3 becomes "+3";
	 * negatives keep their minus sign, and zero prints "0".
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
