/*
 * Exports the document rankings of one collection and profile, one line per entry holding keyword,
 * document ID, type, rank, start and end joined by the delimiter. Rows are read in pages of 10000
 * after a single count query, and that count is what the caller gets back.
 */
package com.seldatix.ir.client.dic.download;

import com.seldatix.ir.common.database.entity.profile.documentranking.DocumentRanking;
import com.seldatix.ir.common.database.handler.dictionary.DocumentRankingDB;

import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

public class DocumentRankingDownloader extends DictionaryDownloader {

	public DocumentRankingDownloader(Connection conn, String collectionID,
			String profileID) {
		super(conn, collectionID, profileID);
	}

	public int writeLine(BufferedWriter writer, String delimiter)
			throws SQLException, IOException {
		int total = 0;
		int start = 1;
		int scale = 10000;
		boolean isFinished = false;

		// With total 0 the loop still runs once: the page is requested at start 1, start becomes
		// 10001, is clamped to 0 and the progress line prints 0/0.
		total = DocumentRankingDB.getCountDocumentRanking(conn, collectionID,
				profileID);

		while (!isFinished) {
			DocumentRanking[] list = DocumentRankingDB
					.getListPageDocumentRanking(conn, collectionID, profileID,
							start, scale, null);
			for (int i = 0; i < list.length; i++) {

				writer.write(list[i].getKeyword());
				writer.write(delimiter);
				writer.write(list[i].getDocID());
				writer.write(delimiter);
				// String.valueOf turns these values into text; passing an int straight to write
				// would emit a single character instead of its digits.
				writer.write(String.valueOf(list[i].getType()));
				writer.write(delimiter);
				writer.write(String.valueOf(list[i].getRank()));
				writer.write(delimiter);
				writer.write(String.valueOf(list[i].getStart()));
				writer.write(delimiter);
				writer.write(String.valueOf(list[i].getEnd()));
				writer.write('\n');
			}
			// Pages hold 10000 rows from row 1; the loop stops once start passes total, and start is
			// clamped to total.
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
