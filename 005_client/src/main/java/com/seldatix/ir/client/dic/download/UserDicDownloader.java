/*
 * Writes the whole user dictionary held by UserDicDB, one keyword per line, with no collection or
 * profile scope, so both IDs are passed as null. Rows are fetched in pages of 10000 ordered by
 * keyword, and the count read first is both the stop point and the return value.
 */
package com.seldatix.ir.client.dic.download;

import com.seldatix.ir.common.database.entity.profile.userdic.UserDic;
import com.seldatix.ir.common.database.handler.dictionary.UserDicDB;

import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

public class UserDicDownloader extends	DictionaryDownloader {

	public UserDicDownloader(Connection conn) {
		super(conn, null, null);
	}

	public int writeLine(BufferedWriter writer, String delimiter)		
	throws SQLException,
			IOException {
		int total = 0;
		int start = 1;
		int scale = 10000;
		boolean isFinished = false;

		total = UserDicDB.getCount(conn);
		
		while (!isFinished) {
			UserDic[] list = UserDicDB.getListPage(conn, start, scale, "KEYWORD ASC");
			for (int i = 0; i < list.length; i++) {
				writer.write(list[i].getKeyword());
				writer.write('\n');
			}
			// Start moves in 10000-row steps; the loop ends once it passes total.
			start += scale;
			// With total 20000 the progress lines are 10000/20000 and 20000/20000; start then
			// equals 20001 and the loop stops.
			System.out.println(new StringBuffer("download = ").append(Math.min(start - 1, total))
					.append("/").append(total).toString());
			if (start > total)
				isFinished = true;
		}

		return total;
	}

	
}
