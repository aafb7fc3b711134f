/*
 * A singleton file manager for failed-query logs. It reuses the keyword-count log file handling
 * and supplies FailQueryLog entries and the fail-query file name formatter.
 */
package com.seldatix.ir.server.log;

import com.seldatix.ir.common.database.entity.AbstractKeywordCountQueryLog;
import com.seldatix.ir.common.database.entity.FailQueryLog;

final class FailQueryLogFileManager extends AbstractKeywordCountQueryLogFileManager {

	FailQueryLogFileManager(AbstractLogFileNameFormatter formatter) {
		super(formatter);
	}
	
	static synchronized FailQueryLogFileManager getInstance() {
		if (instance == null) {
			// Created on the first request while holding the class lock, and bound to the
			// formatter's single instance.
			instance = new FailQueryLogFileManager(FailQueryLogFileNameFormatter.getInstance());
		}
		
		return instance;
	}
	
	/* (non-Javadoc)
	 * @see com.seldatix.ir.server.log.AbstractKeywordCountQueryLogFileManager#createLogInstance()
	 */
	@Override
	AbstractKeywordCountQueryLog createLogInstance() {
		// Returns a new FailQueryLog on each call.
		return new FailQueryLog();
	}
	
	/*------------------------------------------------------------------------------
	 * fields
	 *----------------------------------------------------------------------------*/
	
	private static FailQueryLogFileManager instance;

}
