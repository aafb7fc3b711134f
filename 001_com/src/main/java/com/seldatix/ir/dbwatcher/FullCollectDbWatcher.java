/*
 * Full-collection variant of DbWatcher: it runs the request's pre-SQL update queries before
 * collecting and its post-SQL update queries after, and reports an empty set of updated IDs.
 */
package com.seldatix.ir.dbwatcher;

import com.seldatix.ir.dbwatcher.info.CollectRequestInfo;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * 전체 색인을 위한 {@link DbWatcher} 클래스.
 *
 *
 */
public class FullCollectDbWatcher extends DbWatcher {

	public FullCollectDbWatcher(CollectRequestInfo info) {
		super(info);
	}

	@Override
	protected void preCollect(CollectRequestInfo info) throws SQLException {
		executeUpdateQueries(info.preSqlQuery);
	}

	/**
	 * Each call returns a new mutable empty set, so a caller that adds to it shares no state with
	 * other calls.
	 */
	@Override
	protected Set<String> getUpdatedIdList(CollectRequestInfo info) throws SQLException {
		// full 색인의 경우 반환할 값이 필요 없다.
		return new HashSet<String>();
	}

	@Override
	protected void postCollect(CollectRequestInfo info) throws SQLException {
		executeUpdateQueries(info.postSqlQuery);
	}

}
