/*
 * Writes failed-query log rows from the range from..to to the writer, one delimited line per row.
 * LogDownloader.write opens the file and calls writeLine here. The return value counts the lines
 * written. Output stops at the first row whose requested count is below requestLimit.
 */
package com.seldatix.ir.client.log.download;

import com.seldatix.ir.common.database.entity.FailQueryLog;
import com.seldatix.ir.common.database.handler.FailQueryLogDB;

import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class FailureLogDownloader extends LogDownloader {
	
	public FailureLogDownloader(Connection conn, String collectionID, String profileID, long from, long to, int referenceLimit, int requestLimit) {
		super(conn, collectionID, profileID, from, to, referenceLimit, requestLimit);
	}

	@Override
	public int writeLine(BufferedWriter writer, String delimiter) throws SQLException,IOException {
		FailQueryLogDB failDB = new FailQueryLogDB();

		List failQueryList = null;
		// collectionID and profileID must not be null. A non-empty collectionID with an empty
		// profileID filters by that collection alone. If both are non-empty, the filter is that
		// single collection/profile pair. If collectionID is empty, neither filter is passed.
		failQueryList =  failDB.select(
				conn, 
				"" , 
				collectionID.length() > 0 && profileID.length() == 0 ? new String[] { collectionID } : null ,
				collectionID.length() > 0 && profileID.length() > 0 ? new String[][] { new String[] { collectionID , profileID } } : null , 
				from, to , referenceLimit );
		
		if(failQueryList != null) {
			for(int i = 0; i < failQueryList.size() ; i ++) {
				FailQueryLog ql = (FailQueryLog) failQueryList.get(i);
				// Returning i gives the number of lines already written. For example, with
				// requestLimit 5 and requested counts 9, 7, 3, two lines are written and 2 is
				// returned.
				if(ql.getRequested() < requestLimit)
					return i;

				// Each line is rank, keywords and requested, separated by the delimiter.
				writer.write(new StringBuffer().append(ql.getRank()).toString()); writer.write(delimiter);
				writer.write(new StringBuffer().append(ql.getKeywords()).toString()); writer.write(delimiter);
				writer.write(new StringBuffer().append(ql.getRequested()).toString());
				writer.write('\n');
			}
			
			return failQueryList.size();			
		}
		
		return 0;
	}
}
