package com.seldatix.ir.client.apps.stress;

import com.seldatix.ir.common.msg.protocol.query.QuerySet;

/**
 * Builds the query set sent for one keyword, by stress tools and search checkers.
 */
public interface QuerySetMaker {

	public QuerySet getQuerySet(String keyword);
}
