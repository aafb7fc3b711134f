/*
 * Exports one thesaurus set of a collection and profile, chosen by a byte ID: each line is a
 * keyword followed by its related keywords, each preceded by the delimiter. Entries are read in
 * pages of 10000 sorted by keyword, after a count query narrowed by the same ID.
 */
package com.seldatix.ir.client.dic.download;

import com.seldatix.ir.common.database.entity.profile.thesaurus.Thesaurus;
import com.seldatix.ir.common.database.handler.dictionary.ThesaurusDB;

import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

public class ThesaurusDownloader extends DictionaryDownloader {
	/**
	 * Passed to both the count and the page query, so both see the same subset of entries.
	 */
	private byte thesaurusID;

	/**
	 * Reachable only from inside this class; it does not set thesaurusID, which then keeps its
	 * default of 0.
	 */
	private ThesaurusDownloader(Connection conn, String collectionID,
			String profileID) {
		super(conn, collectionID, profileID);
	}

	public ThesaurusDownloader(Connection conn, String collectionID, String profileID,
			byte thesaurusID) {
		super(conn, collectionID, profileID);
		this.thesaurusID = thesaurusID;
	}

	public int writeLine(BufferedWriter writer, String delimiter)
	throws IOException, SQLException {
		int total = 0;
		int start = 1;
		int scale = 10000;
		boolean isFinished = false;

		total = ThesaurusDB.getCount(conn, collectionID, profileID, thesaurusID);
		
		while (!isFinished) {
			Thesaurus[] list = ThesaurusDB.getListPage(conn, collectionID, profileID, thesaurusID, start, scale, "KEYWORD ASC");
			for (int i = 0; i < list.length; i++) {
				writer.write(list[i].getKeyword());
				String[] synonyms = list[i].getKeywords();
				for (int r = 0; r < synonyms.length; r++) {
					writer.write(delimiter);
					writer.write(synonyms[r]);
				}
				writer.write('\n');
			}
			// Start moves in 10000-row steps; the loop ends once it passes total.
			start += scale;
			// Progress is printed before the stop check and capped at total: with total 12000 it
			// prints 10000/12000, then 12000/12000.
			System.out.println(new StringBuffer("download = ").append(Math.min(start - 1, total))
					.append("/").append(total).toString());
			if (start > total)
				isFinished = true;
		}
		return total;
	}
}
