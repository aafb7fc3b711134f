/*
 * Exports one collection's category stopwords to a writer, one keyword per line. The count comes
 * from a separate count query, while the full keyword list is loaded in one call and then written
 * in windows of up to 10000 entries, with progress printed after each window.
 */
package com.seldatix.ir.extension.category.dic.stopcategory;

import com.seldatix.ir.client.dic.download.DictionaryDownloader;
import com.seldatix.ir.extension.category.context.database.entity.CollectionStopcategory;
import com.seldatix.ir.extension.category.context.database.handler.StopcategoryDB;

import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class CategoryStopwordDownloader extends DictionaryDownloader {

	private String collectionID;

	/**
	 * With no collection given, the ID is the empty string rather than null.
	 */
	public CategoryStopwordDownloader(Connection conn) {
		super(conn, null, null);
		this.collectionID = "";
	}

	public CategoryStopwordDownloader(Connection conn, String collectionID) {
		super(conn, null, null);
		this.collectionID = collectionID;
	}

	/**
	 * Writes each keyword one per line and returns the count from the count query; exceptions
	 * here are printed and then rethrown.
	 */
	public int writeLine(BufferedWriter out, String token) throws SQLException, IOException {
		StopcategoryDB stopcategoryDBManager = new StopcategoryDB();

		int totalCount = 0;
		int startIdx = 1;
		int scale = 10000;
		boolean isFinished = false;

		try {
			totalCount = stopcategoryDBManager.getTotalCollectionStopcategoryCount(conn, collectionID);
			// The whole list is held in memory; the paging below only limits how many entries each
			// pass writes before printing progress.
			List<CollectionStopcategory> stopwordList = stopcategoryDBManager.getCollectionStopcategoryList(conn, collectionID);

			while(!isFinished)	{
				for(int j=startIdx - 1; j < Math.min(startIdx - 1 + scale, stopwordList.size()); j++)	{
					CollectionStopcategory stopwordInfo = stopwordList.get(j);
					out.write(stopwordInfo.getKeyword());
					out.write('\n');
				}

				startIdx += scale;
				// Example with totalCount 25000: the first pass writes indexes 0–9999 and startIdx
				// becomes 10001, and since 25000 > 20001 the scale stays 10000. The second pass
				// writes 10000–19999 and startIdx becomes 20001, so the scale becomes 25000%10000
				// = 5000. The third pass writes 20000–24999, startIdx becomes 25001 and is clamped
				// to 25000, which ends the loop.
				scale = ((totalCount > startIdx+scale) ? 10000 : (totalCount%scale) > 0 ? (totalCount%scale) : 10000);

				if(startIdx > totalCount) startIdx = totalCount;

				System.out.println("download = " + (startIdx) + "/" + totalCount);

				if(startIdx == totalCount) isFinished = true;
			}			
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof SQLException) throw (SQLException) e;
			if (e instanceof IOException) throw (IOException) e;
			// Any exception that is neither SQLException nor IOException is wrapped in an
			// IOException so that it fits the declared throws clause.
			throw new IOException(e);
		}

		return totalCount;
	}
}
