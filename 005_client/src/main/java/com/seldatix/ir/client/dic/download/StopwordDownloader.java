/*
 * Writes all stopwords of one collection and profile, one keyword per line, reading them 10000 at
 * a time in ascending keyword order. The delimiter argument is not written since each line holds a
 * single field.
 */
package com.seldatix.ir.client.dic.download;

import com.seldatix.ir.common.database.entity.profile.stopword.Stopword;
import com.seldatix.ir.common.database.handler.dictionary.StopwordDB;

import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

public class StopwordDownloader extends DictionaryDownloader {

	public StopwordDownloader(Connection conn, String collectionID,
			String profileID) {
		super(conn, collectionID, profileID);
	}

	public int writeLine(BufferedWriter writer, String delimiter)		
	throws SQLException,
			IOException {
		int total = 0;
		int start = 1;
		int scale = 10000;
		boolean isFinished = false;

		// Counted once; this value alone decides when paging stops and is handed back to write.
		total = StopwordDB.getCount(conn, collectionID, profileID);
		
		while (!isFinished) {
			Stopword[] list = StopwordDB.getListPage(conn, collectionID, profileID, start, scale, "KEYWORD ASC");
			for (int i = 0; i < list.length; i++) {
				writer.write(list[i].getKeyword());
				writer.write('\n');
			}
			
			start += scale;
			// With total 9000 a single page is fetched, start becomes 10001 and is clamped to
			// 9000, printing 9000/9000.
			if (start > total) {
				start = total;
				isFinished = true;
			}
			System.out.println(new StringBuffer("download = ").append(start)
					.append("/").append(total).toString());
		}

		return total;
	}

	
}
