package com.seldatix.ir.dbwatcher;

import com.seldatix.ir.dbwatcher.info.CollectRequestInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

/**
 * 증분 색인을 위한 {@link DbWatcher} 클래스. 변경된 문서의 ID 를 getUpdatedIdQuery 로 모으고,
 * 수집 중에 다시 나오지 않은 ID 는 삭제된 문서가 된다.
 */
public class AutoIncrementalDbWatcher extends DbWatcher {

	public AutoIncrementalDbWatcher(CollectRequestInfo collectRequestInfo) {
		super(collectRequestInfo);
	}

	@Override
	protected void preCollect(CollectRequestInfo collectRequestInfo) throws SQLException {
		executeUpdateQueries(collectRequestInfo.preSqlQuery);
	}

	/**
	 * The first column of every row of getUpdatedIdQuery, as a string. Without a query the set
	 * is empty.
	 */
	@Override
	protected Set<String> getUpdatedIdList(CollectRequestInfo collectRequestInfo) throws SQLException {
		Set<String> idList = new HashSet<String>();
		String query = collectRequestInfo.getUpdatedIdQuery;
		if (query == null || query.trim().length() == 0) {
			return idList;
		}

		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			con = createConnection();
			stmt = con.createStatement();
			rs = stmt.executeQuery(query);
			while (rs.next()) {
				String id = rs.getString(1);
				if (id != null) {
					idList.add(id);
				}
			}
		} finally {
			try {
				if (rs != null) rs.close();
			} finally {
				try {
					if (stmt != null) stmt.close();
				} finally {
					if (con != null) releaseConnection(con);
				}
			}
		}
		return idList;
	}

	@Override
	protected void postCollect(CollectRequestInfo collectRequestInfo) throws SQLException {
		executeUpdateQueries(collectRequestInfo.postSqlQuery);
	}
}
