/*
 * Fetches usability feedback rows (clicked documents, clicked navigation and query counts) for the
 * time range between startDate and endDate. All three methods make the same choice. With an empty
 * collectionID they ask the matching feedback handler for its plain list over the range. Otherwise
 * they ask for the list narrowed by collection and profile.
 */
package com.seldatix.ir.common.report;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.feedback.impl.ClickDocumentEntity;
import com.seldatix.ir.common.database.entity.feedback.impl.ClickNavigationEntity;
import com.seldatix.ir.common.database.entity.feedback.impl.QueryCountEntity;
import com.seldatix.ir.common.database.handler.feedback.impl.ClickDocumentFeedbackDB;
import com.seldatix.ir.common.database.handler.feedback.impl.ClickNavigationFeedbackDB;
import com.seldatix.ir.common.database.handler.feedback.impl.QueryCountFeedbackDB;

import java.sql.Connection;
import java.sql.SQLException;

public class UsabilityReport {
	public static ClickDocumentEntity[] getClickDoc(Connection conn, String collectionID, String profileID, long startDate, long endDate) throws SQLException {
		// profileID is passed on only in the collection branch, so an empty collectionID drops it.
		// Any SQLException from the handler propagates to the caller unchanged.
		if (StringUtil.isEmpty(collectionID))
			return ClickDocumentFeedbackDB.getList(conn, startDate, endDate, true);
		else 
			return ClickDocumentFeedbackDB.getListProfile(conn, collectionID, profileID, startDate, endDate, true);
			
	}
	
	public static ClickNavigationEntity[] getClickNav(Connection conn, String collectionID, String profileID, long startDate, long endDate) throws SQLException {
		if (StringUtil.isEmpty(collectionID))
			return ClickNavigationFeedbackDB.getList(conn, startDate, endDate, true);
		else 
			return ClickNavigationFeedbackDB.getListProfile(conn, collectionID, profileID, startDate, endDate, true);
		
	}
	
	public static QueryCountEntity[] getQueryCount(Connection conn, String collectionID, String profileID, long startDate, long endDate) throws SQLException {
		if (StringUtil.isEmpty(collectionID))
			return QueryCountFeedbackDB.getList(conn, startDate, endDate, true);
		else 
			return QueryCountFeedbackDB.getListProfile(conn, collectionID, profileID, startDate, endDate, true);
		
	}
}
