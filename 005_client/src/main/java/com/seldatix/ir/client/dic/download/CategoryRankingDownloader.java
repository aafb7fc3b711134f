/*
 * Exports the category rankings of one collection and profile as delimited lines, fetching them in
 * pages of 10000 and passing null as the page call's last argument. Each line carries keyword,
 * field, category, type, rank, start, end, a use flag and creator, separated by the given
 * delimiter.
 */
package com.seldatix.ir.client.dic.download;

import com.seldatix.ir.common.database.entity.profile.categoryranking.CategoryRanking;
import com.seldatix.ir.common.database.handler.dictionary.CategoryRankingDB;

import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

public class CategoryRankingDownloader extends	DictionaryDownloader {

	public CategoryRankingDownloader(Connection conn, String collectionID,
			String profileID) {
		super(conn, collectionID, profileID);
	}

	public int writeLine(BufferedWriter writer, String delimiter)
	throws SQLException, IOException {
		int total = 0;
		int start = 1;
		int scale = 10000;
		boolean isFinished = false;

		// Total is fetched once up front; the loop runs once per 10000 rows, rounded up and at
		// least once, and this count is the return value.
		total = CategoryRankingDB.getListCategoryProfileCount(conn, collectionID,
				profileID);

		while (!isFinished) {
			CategoryRanking[] list = CategoryRankingDB
					.getListPageCategoryProfile(conn, collectionID, profileID, start,
							scale, null);
			for (int i = 0; i < list.length; i++) {
				writer.write(list[i].getKeyword());
				writer.write(delimiter);
				writer.write(list[i].getField());
				writer.write(delimiter);
				writer.write(list[i].getCategory());
				writer.write(delimiter);
				writer.write(String.valueOf(list[i].getType()));
				writer.write(delimiter);
				writer.write(String.valueOf(list[i].getRank()));
				writer.write(delimiter);
				writer.write(String.valueOf(list[i].getStart()));
				writer.write(delimiter);
				writer.write(String.valueOf(list[i].getEnd()));
				writer.write(delimiter);
				// The boolean use flag is written as the character 1 or 0 rather than true or
				// false.
				writer.write(String.valueOf((list[i].isUse()? '1' : '0')));
				writer.write(delimiter);
				writer.write(String.valueOf(list[i].getCreator()));	
				writer.write('\n');
			}
			start += scale;
			// Clamping only shapes the progress line: with total 25000 the prints read
			// 10001/25000, 20001/25000, then 25000/25000.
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
