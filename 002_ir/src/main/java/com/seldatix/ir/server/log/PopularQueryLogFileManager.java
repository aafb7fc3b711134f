/*
 * Singleton file manager for popular-query logs. It reuses the keyword-count file logic with the
 * popular-query name formatter and produces PopularQueryLog entries.
 */
package com.seldatix.ir.server.log;

import com.seldatix.ir.common.database.entity.AbstractKeywordCountQueryLog;
import com.seldatix.ir.common.database.entity.PopularQueryLog;

final class PopularQueryLogFileManager extends AbstractKeywordCountQueryLogFileManager {

	private static PopularQueryLogFileManager instance;

	/**
	 * Package-private, so other instances with another formatter can be built besides the
	 * singleton.
	 */
	PopularQueryLogFileManager(AbstractLogFileNameFormatter formatter) {
		super(formatter);
	}

	static synchronized PopularQueryLogFileManager getInstance() {
		if (instance == null) {
			instance = new PopularQueryLogFileManager(PopularQueryLogFileNameFormatter.getInstance());
		}

		return instance;
	}

	@Override
	AbstractKeywordCountQueryLog createLogInstance() {
		return new PopularQueryLog();
	}
}
