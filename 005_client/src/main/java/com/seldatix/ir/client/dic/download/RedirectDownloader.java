/*
 * Exports redirect entries of one collection and profile as delimited lines of theme title,
 * keyword, redirect URL, author, start time and end time, fetched in pages of 10000 ordered by
 * keyword. The URL passes through two StringUtil conversions before it is written, and nonzero
 * times are formatted with DateUtil.
 */
package com.seldatix.ir.client.dic.download;

import com.seldatix.commons.type.DateUtil;
import com.seldatix.ir.common.database.entity.profile.redirect.Redirect;
import com.seldatix.ir.common.database.handler.dictionary.RedirectDB;
import com.seldatix.ir.util.common.StringUtil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

public class RedirectDownloader extends DictionaryDownloader {

	public RedirectDownloader(Connection conn, String collectionID,
			String profileID) {
		super(conn, collectionID, profileID);
	}

	public int writeLine(BufferedWriter writer, String delimiter)
	throws SQLException, IOException {
		int total = 0;
		// Named startIdx so the page position does not clash with the per-row start and end times
		// declared inside the loop.
		int startIdx = 1;
		int scale = 10000;
		boolean isFinished = false;

		total = RedirectDB.getCount(conn, collectionID, profileID);

		while (!isFinished) {
			Redirect[] list = RedirectDB.getListPage(conn, collectionID, profileID, startIdx, scale, "KEYWORD ASC");
			for (int i = 0; i < list.length; i++) {
				String themeTitle = list[i].getThemeTitle();
				String keyword = list[i].getKeyword();
				String redirectURL = list[i].getRedirectURL();
				String author = list[i].getAuthor();
				long start = list[i].getStart();
				long end = list[i].getEnd();

				writer.write(themeTitle);
				writer.write(delimiter);
				writer.write(keyword);
				writer.write(delimiter);
				redirectURL = StringUtil.simpleText2HTML(redirectURL);
				redirectURL = StringUtil.simpleText2HTMLApos(redirectURL);
				// The regex matches only CR LF pairs, so a lone LF or lone CR stays in the URL.
				redirectURL = redirectURL.replaceAll("\r\n", ""); // 개행문자 제거
				writer.write(redirectURL);
				writer.write(delimiter);
				writer.write(author);
				writer.write(delimiter);
				// A zero time is written as the literal 0 instead of being formatted; any other
				// value goes through DateUtil.getTimeString.
				if (start == 0l) {
					writer.write('0');
				} else {
					writer.write(DateUtil.getTimeString(start));
				}
				writer.write(delimiter);
				if (end == 0l) {
					writer.write('0');
				} else {
					writer.write(DateUtil.getTimeString(end));
				}
				writer.write('\n');
			}
			startIdx += scale;
			// Clamping only shapes the final progress line, which then reads total/total.
			if (startIdx > total) {
				startIdx = total;
				isFinished = true;
			}
			System.out.println(new StringBuffer("download = ").append(startIdx)
					.append("/").append(total).toString());
		}

		return total;
	}


}
