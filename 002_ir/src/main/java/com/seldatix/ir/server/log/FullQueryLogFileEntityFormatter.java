/*
 * Converts an entity to one tab-separated line of sixteen columns in a fixed order, and parses
 * such a line back. format writes the time in whole seconds and writes \N for null optional
 * strings. It escapes tab, newline, carriage return and form feed in free-text columns so that a
 * record stays on one line and splits cleanly. parse undoes each step in the same column order.
 * One SimpleDateFormat is shared by both, so every use synchronizes on it, because that class
 * keeps mutable state.
 */
package com.seldatix.ir.server.log;

import com.seldatix.commons.type.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class FullQueryLogFileEntityFormatter {

	/**
	 * A backslash followed by N. isNull compares the raw column against it before any unescaping.
	 */
	private static final String NULL_SIGN = "\\N";

	private static final char COLUMN_SEPARATOR = '\t';

	/**
	 * The two arrays pair by index, and escape and unescape receive the same pair, so reordering
	 * one array without the other would corrupt round trips.
	 */
	private static final char[] ESCAPE_REPLACE = { 't', 'n', 'r', 'f' };
	private static final char[] ESCAPE_REPLACEE = { '\t', '\n', '\r', '\f' };

	private static final SimpleDateFormat SIMPLE_DATE_FORMAT =
	        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

	static String format(FullQueryLogFileEntityType entity) {

		long registered = entity.getRegistered();
		String collection = entity.getCollection();
		String profile = entity.getProfile();
		String keywords = entity.getKeywords();
		String analyzedResults = entity.getAnalyzedResults();
		String clientIp = entity.getClientIp();
		String userName = entity.getUserName();
		String extraData = entity.getExtraData();
		char cache = entity.getCache();
		String maxGroupName = entity.getMaxGroupName();
		int maxGroupSize = entity.getMaxGroupSize();
		int offset = entity.getOffset();
		int resultSize = entity.getResultSize();
		int totalResultSize = entity.getTotalResultSize();
		int errorCode = entity.getErrorCode();
		int responseTime = entity.getResponseTime();

		StringBuilder sb = new StringBuilder(64);
		// The lock is needed because SimpleDateFormat is not thread-safe and concurrent format or
		// parse calls can garble the output.
		synchronized (SIMPLE_DATE_FORMAT) {
			sb.append(SIMPLE_DATE_FORMAT.format(new Date(registered)));
		}
		sb.append(COLUMN_SEPARATOR);
		// collection and clientIp are appended as they are. StringBuilder writes a null as the
		// four letters null, which parse then returns as that text.
		sb.append(collection);
		sb.append(COLUMN_SEPARATOR);
		// A null profile becomes \N, but a non-null profile is not escaped, unlike userName or
		// extraData.
		sb.append((profile == null) ? NULL_SIGN : profile);
		sb.append(COLUMN_SEPARATOR);
		sb.append(StringUtil.escape(keywords, '\\', ESCAPE_REPLACEE, ESCAPE_REPLACE));
		sb.append(COLUMN_SEPARATOR);
		sb.append(StringUtil.escape(analyzedResults, '\\', ESCAPE_REPLACEE, ESCAPE_REPLACE));
		sb.append(COLUMN_SEPARATOR);
		sb.append(clientIp);
		sb.append(COLUMN_SEPARATOR);
		sb.append((userName == null) ? NULL_SIGN : StringUtil.escape(userName, '\\',
				ESCAPE_REPLACEE, ESCAPE_REPLACE));
		sb.append(COLUMN_SEPARATOR);
		sb.append((extraData == null) ? NULL_SIGN : StringUtil.escape(extraData, '\\',
				ESCAPE_REPLACEE, ESCAPE_REPLACE));
		sb.append(COLUMN_SEPARATOR);
		sb.append(cache);
		sb.append(COLUMN_SEPARATOR);
		sb.append((maxGroupName == null) ? NULL_SIGN : StringUtil.escape(maxGroupName, '\\',
				ESCAPE_REPLACEE, ESCAPE_REPLACE));
		sb.append(COLUMN_SEPARATOR);
		// The numeric columns are plain decimal text, which Integer.parseInt reads back.
		sb.append(maxGroupSize);
		sb.append(COLUMN_SEPARATOR);
		sb.append(offset);
		sb.append(COLUMN_SEPARATOR);
		sb.append(resultSize);
		sb.append(COLUMN_SEPARATOR);
		sb.append(totalResultSize);
		sb.append(COLUMN_SEPARATOR);
		sb.append(errorCode);
		sb.append(COLUMN_SEPARATOR);
		sb.append(responseTime);
		return sb.toString();
	}

	static FullQueryLogFileEntityType parse(String formatted) throws ParseException {
		try {
			// String.split drops trailing empty strings, and a short line makes a columns[] access
			// throw. Columns after the sixteenth are ignored.
			String[] columns = formatted.split("\t");
			int index = 0;
			String registeredColumn = columns[index++];
			String collectionColumn = columns[index++];
			String profileColumn = columns[index++];
			String keywordsColumn = columns[index++];
			String analyzedResultsColumn = columns[index++];
			String clientIpColumn = columns[index++];
			String userNameColumn = columns[index++];
			String extraDataColumn = columns[index++];
			String cacheColumn = columns[index++];
			String maxGroupNameColumn = columns[index++];
			String maxGroupSizeColumn = columns[index++];
			String offsetColumn = columns[index++];
			String resultSizeColumn = columns[index++];
			String totalResultSizeColumn = columns[index++];
			String errorCodeColumn = columns[index++];
			String responseTimeColumn = columns[index++];

			long registered;
			synchronized (SIMPLE_DATE_FORMAT) {
				// This parse throws ParseException itself. That is a checked exception, so it
				// passes the catch below unchanged.
				registered = SIMPLE_DATE_FORMAT.parse(registeredColumn).getTime();
			}
			String collection = collectionColumn;
			String profile = isNull(profileColumn) ? null : profileColumn;
			String keywords = StringUtil.unescape(keywordsColumn, '\\', ESCAPE_REPLACEE, ESCAPE_REPLACE);
			String analyzedResults = StringUtil.unescape(analyzedResultsColumn, '\\', ESCAPE_REPLACEE, ESCAPE_REPLACE);
			String clientIp = clientIpColumn;
			String userName = isNull(userNameColumn) ? null : StringUtil.unescape(
					userNameColumn, '\\', ESCAPE_REPLACEE, ESCAPE_REPLACE);
			String extraData = isNull(extraDataColumn) ? null : StringUtil.unescape(extraDataColumn,
					'\\', ESCAPE_REPLACEE, ESCAPE_REPLACE);
			// An empty cache column makes charAt throw, and the catch below turns that into a
			// ParseException.
			char cache = cacheColumn.charAt(0);
			String maxGroupName = isNull(maxGroupNameColumn) ? null : StringUtil.unescape(
					maxGroupNameColumn, '\\', ESCAPE_REPLACEE, ESCAPE_REPLACE);
			// A non-numeric column throws NumberFormatException, which is wrapped below like any
			// other runtime failure.
			int maxGroupSize = Integer.parseInt(maxGroupSizeColumn);
			int offset = Integer.parseInt(offsetColumn);
			int resultSize = Integer.parseInt(resultSizeColumn);
			int totalResultSize = Integer.parseInt(totalResultSizeColumn);
			int errorCode = Integer.parseInt(errorCodeColumn);
			int responseTime = Integer.parseInt(responseTimeColumn);

			FullQueryLogFileEntity entity = new FullQueryLogFileEntity();
			entity.setRegistered(registered);
			entity.setCollection(collection);
			entity.setProfile(profile);
			entity.setKeywords(keywords);
			entity.setAnalyzedResults(analyzedResults);
			entity.setClientIp(clientIp);
			entity.setUserName(userName);
			entity.setExtraData(extraData);
			entity.setCache(cache);
			entity.setMaxGroupName(maxGroupName);
			entity.setMaxGroupSize(maxGroupSize);
			entity.setOffset(offset);
			entity.setResultSize(resultSize);
			entity.setTotalResultSize(totalResultSize);
			entity.setErrorCode(errorCode);
			entity.setResponseTime(responseTime);

			return entity;
		} catch (RuntimeException e) {
			// The message carries the exception class, its message and the whole input line. The
			// error offset is always 0.
			throw new ParseException(e.getClass().getName() + ": " + e.getMessage()
					+ ": " + formatted, 0);
		}
	}

	/**
	 * The columns from split are never null, so equals needs no null guard here.
	 */
	private static boolean isNull(String value) {
		return value.equals(NULL_SIGN);
	}

}
