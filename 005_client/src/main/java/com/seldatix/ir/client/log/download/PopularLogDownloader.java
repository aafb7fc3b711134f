/*
 * Exports popular-query log rows in the same way as the failure export, writing rank, keywords and
 * requested count on each line. It runs through LogDownloader.write and stops at the first row
 * whose requested count is below requestLimit.
 */
package com.seldatix.ir.client.log.download;

import com.seldatix.ir.common.database.entity.PopularQueryLog;
import com.seldatix.ir.common.database.handler.PopularQueryLogDB;

import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class PopularLogDownloader extends LogDownloader {

	public PopularLogDownloader(Connection conn, String collectionID, String profileID, long from, long to, int referenceLimit, int requestLimit) {
		super(conn, collectionID, profileID, from, to, referenceLimit, requestLimit);
	}

	@Override
	public int writeLine(BufferedWriter writer, String delimiter) throws SQLException,IOException {
		PopularQueryLogDB popularDB = new PopularQueryLogDB();

		List popularQueryList = null;
		// Both IDs must not be null. A collection-only filter is used when profileID is empty, and
		// a single collection/profile pair when both are set. With an empty collectionID, both
		// filter arguments are null.
		popularQueryList = popularDB.select(
				conn, 
				"",
				collectionID.length() > 0 && profileID.length() == 0 ? new String[] { collectionID } : null ,
				collectionID.length() > 0 && profileID.length() > 0 ? new String[][] { new String[] { collectionID , profileID } } : null , 
				from, to, referenceLimit);
		
		if(popularQueryList != null) {
			for(int i = 0 ; i < popularQueryList.size() ; i ++) {
				PopularQueryLog ql = (PopularQueryLog) popularQueryList.get(i);
				// The early return counts the rows already written. If the first row is below the
				// limit, the file stays empty and 0 is returned.
				if(ql.getRequested() < requestLimit)
					return i;
				// Each line is rank, keywords and requested, separated by the delimiter.
				writer.write(new StringBuffer().append(ql.getRank()).toString());      writer.write(delimiter);
				writer.write(new StringBuffer().append(ql.getKeywords()).toString());  writer.write(delimiter);
				writer.write(new StringBuffer().append(ql.getRequested()).toString());
				writer.write('\n');
			}

			// Every row met the limit, so the list size equals the number of lines written.
			return popularQueryList.size();
		}
		
		return 0;
	}

}
