/*
 * Turns one tab-separated line of the legacy full query log into a LegacyFullQueryLogFileEntity.
 * The first eleven columns are required in a fixed order, and a twelfth, extra data, is optional.
 * The literal NULL marks an absent text value. Any runtime failure while splitting or converting
 * is reported as a ParseException that carries the whole line.
 */
package com.seldatix.ir.server.log.legacy;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class LegacyFullQueryLogFileEntityFormatter {

	/** <tt>'\t'</tt>. */
	private static final char COLUMN_SEPARATOR = '\t';

	/**
	 * SimpleDateFormat is not thread-safe, so every use below locks on this shared instance.
	 */
	private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd HH:mm:ss");

	public static LegacyFullQueryLogFileEntityType parse(String formatted) throws ParseException {
		try {
			// String.split drops trailing empty strings, so an empty extra data column at the end
			// of a line leaves only eleven columns and extraData becomes null.
			final String[] columns = formatted.split("\t");
			int index = 0;
			final String registeredColumn = columns[index++];
			final String collectionColumn = columns[index++];
			final String keywordsColumn = columns[index++];
			final String analyzedResultsColumn = columns[index++];
			final String totalResultSizeColumn = columns[index++];
			final String maxGroupNameColumn = columns[index++];
			final String maxGroupSizeColumn = columns[index++];
			final String userNameColumn = columns[index++];
			final String offsetColumn = columns[index++];
			final String clientIpColumn = columns[index++];
			final String responseTimeColumn = columns[index++];
			String extraDataColumn = null;
			if (index < columns.length) {
				extraDataColumn = columns[index++];
			}

			final long registered;
			synchronized (SIMPLE_DATE_FORMAT) {
				registered = SIMPLE_DATE_FORMAT.parse(registeredColumn).getTime();
			}
			final String collection = collectionColumn;
			final String keywords = keywordsColumn;
			final String analyzedResults = analyzedResultsColumn;
			final String clientIp = clientIpColumn;
			final String userName = isNull(userNameColumn) ? null :  userNameColumn;
			final String extraData = isNull(extraDataColumn) ? null : extraDataColumn;
			final String maxGroupName = isNull(maxGroupNameColumn) ? null : maxGroupNameColumn;
			// The check is on the group name, not the size column: when the name is NULL the size
			// becomes 0 and its column is never parsed.
			final int maxGroupSize = isNull(maxGroupNameColumn) ? 0 : Integer.parseInt(maxGroupSizeColumn);
			final int offset = Integer.parseInt(offsetColumn);
			final int totalResultSize = Integer.parseInt(totalResultSizeColumn);
			final int responseTime = Integer.parseInt(responseTimeColumn);

			final LegacyFullQueryLogFileEntity entity = new LegacyFullQueryLogFileEntity();
			entity.setRegistered(registered);
			entity.setCollection(collection);
			entity.setKeywords(keywords);
			entity.setAnalyzedResults(analyzedResults);
			entity.setTotalResultSize(totalResultSize);
			entity.setMaxGroupName(maxGroupName);
			entity.setMaxGroupSize(maxGroupSize);
			entity.setUserName(userName);
			entity.setOffset(offset);
			entity.setClientIp(clientIp);
			entity.setResponseTime(responseTime);
			entity.setExtraData(extraData);
			return entity;
		} catch (RuntimeException e) {
			e.printStackTrace();
			// A short line (index out of bounds) and a non-numeric count (NumberFormatException)
			// both end here with error offset 0. A bad date throws its own ParseException straight
			// from the date parse.
			throw new ParseException(formatted, 0);
		}
	}

	private static boolean isNull(String col) {
		return col == null || "NULL".equals(col);
	}

}
