/*
 * Turns queries with no results into FailedQueryLog records and later rebuilds statistics from a
 * stream of those records. calcStatics feeds each record into one shared container. makeStatistics
 * hands back its totals and resets it, so counts build up between two makeStatistics calls.
 */
package com.seldatix.ir.server.log.failedquery;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.framework.log.objectlog.Loggable;
import com.seldatix.ir.server.log.AbstractQueryLogContainer;
import com.seldatix.ir.server.log.msg.AbstractQueryLogger;

import java.io.IOException;
import java.io.InputStream;

@Deprecated
public class FailedQueryLogger extends AbstractQueryLogger {
	private static final String logPrefix = "failedQuery";
	private final FailedQueryLogContainer container = new FailedQueryLogContainer();
	private static FailedQueryLogger instance;
	
	private FailedQueryLogger() {
		super(logPrefix);
		System.out.println("[FailedQueryLogger | initiation]");
	}
	
	public static synchronized AbstractQueryLogger getInstance() {
		if (instance == null) {
			instance = new FailedQueryLogger();
		}
		return instance;
	}
	
	/**
	 * Returns a record only when the result's total size is zero and the query yields keywords;
	 * otherwise it returns null.
	 */
	@Override
	public Loggable log(Query query, Result result, long currentTime, long responseTime) {
		int resultsize = 0;
		resultsize = result.getTotalSize();
		if (resultsize == 0) {
			char[][] keywords = getKeywords(query);
			if (keywords != null) {
				return new FailedQueryLog(keywords, query.getFromField());
			}
		}
		return null;
	}

	@Override
	public void calcStatics(InputStream is) throws IRException {
		// One record object is refilled for each entry; this works because add turns it into a
		// String key right away and keeps no reference to it.
		FailedQueryLog log = new FailedQueryLog(null, null);
		
		try {
			// Reading stops once the stream reports no more available bytes.
			while (is.available() > 0) {
				log.deserialize(is);
				container.add(log);
			}
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, 
					"Cannot calculate statics.", e);
		}
	}

	@Override
	public AbstractQueryLogContainer makeStatistics() {
		return container.cloneAndInit();
	}

}
