/*
 * Writes the whole user dictionary held by UserCnDicDB, one keyword per line, with no collection
 * or profile scope, so both IDs are passed as null. Rows come in pages of 10000 ordered by
 * keyword, and the count read first decides how many pages are fetched.
 */
package com.seldatix.ir.client.dic.download;

import com.seldatix.ir.common.database.entity.profile.usercndic.UserCnDic;
import com.seldatix.ir.common.database.handler.dictionary.UserCnDicDB;

import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

public class UserCnDicDownloader extends DictionaryDownloader {

	public UserCnDicDownloader(Connection conn) {
		super(conn, null, null);
	}

	public int writeLine(BufferedWriter writer, String delimiter)		
	throws SQLException,
			IOException {
		int total = 0;
		int start = 1;
		int scale = 10000;
		boolean isFinished = false;

		total = UserCnDicDB.getCount(conn);
		
		while (!isFinished) {
			UserCnDic[] list = UserCnDicDB.getListPage(conn, start, scale, "KEYWORD ASC");
			for (int i = 0; i < list.length; i++) {
				writer.write(list[i].getKeyword());
				writer.write('\n');
			}
			
			// Start advances by one 10000-row page; the loop ends once it passes total.
			start += scale;
			// Prints rows covered so far, capped at total: with total 0 the single page request
			// prints 0/0.
			System.out.println(new StringBuffer("download = ").append(Math.min(start - 1, total))
					.append("/").append(total).toString());
			if (start > total)
				isFinished = true;
		}

		return total;
	}

	
}
