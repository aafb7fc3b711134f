/*
 * Exports the keyword-to-profile mapping for a whole collection: each line is a keyword, the
 * delimiter and its profile name, read in pages of 10000 sorted by keyword. No profile scope
 * applies, so the constructor passes null for profileID and neither database call here uses it.
 */
package com.seldatix.ir.client.dic.download;

import com.seldatix.ir.common.database.entity.profile.keywordprofile.KeywordProfile;
import com.seldatix.ir.common.database.handler.dictionary.KeywordProfileDB;

import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

public class KeywordProfileDownloader extends DictionaryDownloader {

	public KeywordProfileDownloader(Connection conn, String collectionID) {
		super(conn, collectionID, null);
	}

	public int writeLine(BufferedWriter writer, String delimiter)
	throws SQLException, IOException {
		int total = 0;
		int start = 1;
		int scale = 10000;
		boolean isFinished = false;

		// Counted per collection only, matching the page query; both the loop end and the returned
		// value follow this number.
		total = KeywordProfileDB.getCount(conn, collectionID);

		while (!isFinished) {
			KeywordProfile[] list = KeywordProfileDB.getListPage(conn, collectionID, start, scale, "KEYWORD ASC");
			for (int i = 0; i < list.length; i++) {
				writer.write(list[i].getKeyword());
				writer.write(delimiter);
				writer.write(list[i].getProfileName());
				writer.write('\n');
			}
			start += scale;
			// With total 15000 pages start at 1 and 10001; start then reaches 20001, is clamped to
			// 15000 and the loop stops.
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
