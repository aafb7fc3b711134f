/*
 * Exports full search-log rows as text: a header line of the eight reportFields labels, then one
 * line per logged search with keywords, collection, profile, user, extra data, response time,
 * result count and search time. getFullQueryLogs builds the query from the HTTP request parameters
 * and session. It picks either all collections with their profiles or the user's chosen ones, sets
 * limit and ordering on FullQueryLogDB, and selects rows between startDate and endDate. The
 * constructor skips the scope fields of LogDownloader, so fileType stays TYPE_TXT and write goes
 * through writeTxt to writeLine.
 */
package com.seldatix.ir.client.log.download;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.client.command.CommandBrokerSetting;
import com.seldatix.ir.client.command.profile.CommandProfile;
import com.seldatix.ir.client.util.RequestHandler;
import com.seldatix.ir.common.database.entity.FullQueryLog;
import com.seldatix.ir.common.database.handler.FullQueryLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.collection.CollectionInfo;
import com.seldatix.ir.common.setting.broker.BrokerSetting;

import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class SearchFullLogDownloader extends LogDownloader {
	
	/**
	 * Source of the filter parameters and of the session that holds the selected profiles.
	 */
	RequestHandler userRequest;
	/**
	 * Used to fetch every collection's profiles and the broker settings.
	 */
	AdminServerClient adminServerClient;
	long startDate;
	long endDate;
	
	/**
	 * No grouping and at most three decimals, e.g. 1234.5678 prints as "1234.568" and 12.0 prints
	 * as "12".
	 */
	DecimalFormat formatType = new DecimalFormat("#.###");
	/**
	 * Renders the log time as date and time to the second, in the JVM default time zone.
	 */
	SimpleDateFormat formatter2 = new SimpleDateFormat ("yyyy/MM/dd HH:mm:ss");
	
	String[] reportFields = new String[]{"검색어", "컬렉션", "검색프로파일", "사용자", "부가정보", "응답시간", "검색문서 수", "검색시간"};
	
	public SearchFullLogDownloader(Connection conn, RequestHandler request, AdminServerClient client, long startDate, long endDate) {
		this.conn = conn;
		this.userRequest = request;
		this.adminServerClient = client;
		this.startDate = startDate;
		this.endDate = endDate;
	}

	/**
	 * Returns the number of data rows written; the header line is not counted. An IRException from
	 * the collection or broker lookup is rethrown as an IOException carrying only its message.
	 */
	@Override
	public int writeLine(BufferedWriter writer, String delimeter) throws SQLException, IOException {
		FullQueryLog fullQueryLog;
		List fullQueryLogs = null;
		try {
            for (int i = 0; i < reportFields.length; i++) {
            	// Each label is followed by a space. Only the last label is followed by a newline
            	// instead of a comma.
            	writer.write(new StringBuffer().append(reportFields[i]).append(" ").toString());
            	if( isLast(i) )
            		writer.write('\n');
            	else
            		writer.write(DELIMETER);
            }

			fullQueryLogs = getFullQueryLogs();
			
			for (int i = 0; i < fullQueryLogs.size(); i++) {
				fullQueryLog = (FullQueryLog) fullQueryLogs.get(i);
				writer.write(new StringBuffer().append(fullQueryLog.getKeywords().replaceAll(DELIMETER, ESCAPE_DELIMETER)).toString());
				writer.write(DELIMETER);
				writer.write(new StringBuffer().append(fullQueryLog.getCollection()).toString());
				writer.write(DELIMETER);
				writer.write(new StringBuffer().append(fullQueryLog.getProfile()).toString());
				writer.write(DELIMETER);
				// User name and extra data get a trailing space, as the header labels do.
				writer.write(new StringBuffer().append(fullQueryLog.getUserName()).append(" ").toString());
				writer.write(DELIMETER);
				
				
				writer.write(new StringBuffer().append(fullQueryLog.getExtraData()).append(" ").toString());
				writer.write(DELIMETER);
				writer.write(new StringBuffer().append(fullQueryLog.getResponseTime()).toString());
				
				writer.write(DELIMETER);
				writer.write(new StringBuffer().append(formatType.format(fullQueryLog.getTotalResultSize())).toString());
				writer.write(DELIMETER);
				// getTime is read as epoch milliseconds.
				writer.write(new StringBuffer().append(formatter2.format(new Date(fullQueryLog.getTime()))).toString());
				writer.write('\n');
			}
		} catch (IRException e) {
			throw new IOException(e.getMessage());
		}

		return fullQueryLogs.size();
	}
	
	private boolean isLast(int i) {
		if( reportFields.length -1 == i) 
			return true;
		else return false;
	}
	
	/**
	 * Reads the filter from request parameters: keyword (default empty), orderColum (default
	 * REGISTERED), collectionFlag (default Y) and referenceLimit (default -1). A non-numeric
	 * referenceLimit throws NumberFormatException. Returns the list from FullQueryLogDB.select.
	 */
	public List getFullQueryLogs() throws SQLException, IRException {
		FullQueryLogDB fullQueryLogDB = null;
		
		CollectionInfo[] collectionInfoList = null;
		ArrayList collectionInfo = null;
		Hashtable selectProfileList = null;
		List fullQueryLogs = null;
		
		String[][] selectCollectionInfoList = null;
		String[] collection = userRequest.getParameterValues("collection");
		String[] selectCollectionList = null;
		String[] profileIDs = null;
		String keyword = userRequest.getParameter("keyword", "");
 		String orderColum = userRequest.getParameter("orderColum", "REGISTERED");
		String collectionFlag = userRequest.getParameter("collectionFlag", "Y");
		userRequest.getParameter("profileFlag", "Y");
		int referenceLimit = Integer.parseInt(userRequest.getParameter("referenceLimit", "-1"));
		userRequest.getInteger("type", 0);
		userRequest.getInteger("filetype", LogDownloader.TYPE_EXCEL);
		
		LogDownloader downloader = null;
		CommandProfile commandProfile = new CommandProfile(adminServerClient);
		collectionInfoList = commandProfile.getAllCollectionInfo();
		
		CommandBrokerSetting commandBroker = new CommandBrokerSetting(adminServerClient);
		BrokerSetting brokerSetting = commandBroker.getSetting();
		
		List brokerList = brokerSetting.getBroker();
		
		// 모든 collection을 선택한 경우
		if (collectionFlag.equals("Y")) {
			collectionInfo = new ArrayList();
			// Sized for the collections plus one slot per broker, but only the collection slots
			// are filled here. Each collection is paired with every one of its profiles.
			selectCollectionList = new String[collectionInfoList.length + brokerList.size()];

			for (int i = 0; i < collectionInfoList.length; i++) {
				selectCollectionList[i] = collectionInfoList[i].getCollectionID();
				profileIDs = collectionInfoList[i].getProfileIDs();
				for (int j = 0; j < profileIDs.length; j++)
					collectionInfo.add(new String[]{ selectCollectionList[i] , profileIDs[j]});
			}

			selectCollectionInfoList = new String[collectionInfo.size()][2];
			for (int i = 0; i < collectionInfo.size(); i++ ){
				selectCollectionInfoList[i] = (String[])collectionInfo.get(i);
			}

			// Clears any stored per-collection profile choice from the session.
			userRequest.getSession().removeAttribute("selectProfileList");
		} 
		else {
			collectionInfo = new ArrayList();
			selectCollectionList = collection;
			// Maps a collection ID to its chosen String[] profile IDs. A collection absent from
			// the table, or a missing table, adds no pairs.
			selectProfileList = (Hashtable) userRequest.getSession().getAttribute("selectProfileList");
			
			if (selectProfileList != null) {
				for (int i = 0; i < collection.length; i++) {
					profileIDs = (String[]) selectProfileList.get(collection[i]);

					if (profileIDs != null) {
						for (int j = 0; j < profileIDs.length; j++) {
							collectionInfo.add(new String[]{ collection[i] , profileIDs[j]});
						}
					}
				}
			}

			selectCollectionInfoList = new String[collectionInfo.size()][2];
			for (int i = 0; i < collectionInfo.size(); i++) {
				selectCollectionInfoList[i] =  (String[])collectionInfo.get(i);
			}
		}
		
		fullQueryLogDB = new FullQueryLogDB();
		fullQueryLogDB.setOffset(0);
		// Zero or a negative value, including the default -1, sets no limit.
		if(referenceLimit > 0)
			fullQueryLogDB.setLimit(referenceLimit);
		
		// A value containing REV after its first character, such as "HITSREV", is ordered by
		// "HITS" with direction true. Because the check is indexOf > 0, a value that starts with
		// REV is not treated this way.
		if (orderColum.indexOf("REV") > 0) {
			fullQueryLogDB.setOrderColumn(toOrderColumn(orderColum.replaceAll("REV", "")));
			fullQueryLogDB.setOrderDirection(true);

		} else {
			fullQueryLogDB.setOrderColumn(toOrderColumn(orderColum));
		}

		fullQueryLogs = fullQueryLogDB.select(conn, keyword,
				selectCollectionList, selectCollectionInfoList, startDate, endDate);
		
		return fullQueryLogs;
	}
	
	/**
	 * Returns the trimmed name when it is non-empty and made only of letters, digits and
	 * underscores. Anything else, such as "HITS DESC" or "", falls back to "REGISTERED".
	 */
	private static String toOrderColumn(String column) {
		String name = column.trim();
		if (name.length() == 0) {
			return "REGISTERED";
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_') {
				return "REGISTERED";
			}
		}
		return name;
	}
}
