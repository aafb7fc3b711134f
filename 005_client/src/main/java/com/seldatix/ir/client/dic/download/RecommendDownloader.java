/*
 * Exports recommendation lists for one collection and profile, reading entries in pages of 10000
 * ordered by keyword. Each line starts with the keyword and appends every recommended term, each
 * preceded by the delimiter.
 */
package com.seldatix.ir.client.dic.download;

import com.seldatix.ir.common.database.entity.profile.recommend.Recommend;
import com.seldatix.ir.common.database.handler.dictionary.RecommendDB;

import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

public class RecommendDownloader extends DictionaryDownloader {

	public RecommendDownloader(Connection conn, String collectionID,
			String profileID) {
		super(conn, collectionID, profileID);
	}

	public int writeLine(BufferedWriter writer, String delimiter)
			throws SQLException, IOException {
		int total = 0;
		int start = 1;
		int scale = 10000;
		boolean isFinished = false;

		// This count fixes the number of pages and is returned as is, whatever the page calls
		// actually yield.
		total = RecommendDB.getCount(conn, collectionID, profileID);
		
		while (!isFinished) {
			Recommend[] list = RecommendDB.getListPage(conn, collectionID, profileID, start, scale, "KEYWORD ASC");
			for (int i = 0; i < list.length; i++) {
				writer.write(list[i].getKeyword());
				// An entry with no recommendations yields a line holding only the keyword; with
				// terms a and b the line reads keyword, delimiter, a, delimiter, b.
				String[] recommends = list[i].getRecommendList();
				for (int r = 0; r < recommends.length; r++) {
					writer.write(delimiter);
					writer.write(recommends[r]);
				}
				writer.write('\n');
			}
			// Once start passes total it clamps to total, which ends the loop after the last 10000-row page.
			start += scale;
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
