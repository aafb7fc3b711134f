/*
 * Runs a user-supplied insert statement once per entry of the request's updated-ID list before the
 * inherited incremental collection starts. Each entry is split on commas into positional string
 * parameters for that statement. The connection comes from the inherited createConnection and goes
 * back through releaseConnection.
 */
package com.seldatix.ir.dbwatcher;

import com.seldatix.ir.dbwatcher.info.CollectRequestInfo;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ManualIncrementalDbWatcher extends AutoIncrementalDbWatcher {
	
	public ManualIncrementalDbWatcher(CollectRequestInfo collectRequestInfo) {
		super(collectRequestInfo);
	}

	@Override
	protected void preCollect(CollectRequestInfo collectRequestInfo) throws SQLException {
		// Only the first pre-query is used; with none given, nothing runs.
		if (collectRequestInfo.preSqlQuery == null) { return; }
		if (collectRequestInfo.preSqlQuery.size() < 1) { return; }
		String insertSql = collectRequestInfo.preSqlQuery.get(0);
		try {
			insertUpdateIdFromList(collectRequestInfo.updatedIdList, insertSql);
        } catch (IOException e) {
        	// Rewrapping keeps the preCollect signature, which declares only SQLException.
        	throw new SQLException("An IOException occurred during insert update from list : " + e.getMessage());
        }
	}
	
	private void insertUpdateIdFromList(String[] updateIdList, String insertSql) throws SQLException, IOException {
		Connection conn = null;
		PreparedStatement pstmt = null;
        try {
        	conn = createConnection();
        	pstmt = conn.prepareStatement(insertSql);
        	int updateCnt = 0;
    		for (int i = 0; i < updateIdList.length; i++) {
    			String line = updateIdList[i];
        		int colIdx = 1;
        		pstmt.clearParameters();
    			// Cleared parameters stop one entry from reusing values bound by the previous
    			// entry.
    			while (line != null) {
    				String col;
    				int idx;
    				// For example, "a, b,c" binds "a", "b", "c". A trailing comma, as in "x, ",
    				// binds only "x".
    				if ((idx = line.indexOf(',')) == -1) {
    					col = line;
    					pstmt.setString(colIdx++ , col);
    					line = null;
    				} else {
    					col = line.substring(0, idx).trim();
    					pstmt.setString(colIdx++ , col);
    					line = line.substring(idx + 1).trim();
    					if (line.equals("")) {
    						line = null;
    					}
    				}
    			}
    			updateCnt += pstmt.executeUpdate();
    		}
            return;
        } finally {
            // The nested finally releases the connection even if closing the statement throws.
            try {
                if (pstmt != null) pstmt.close();
            } finally {
                if (conn != null) releaseConnection(conn);
            }
        }
	}
}
