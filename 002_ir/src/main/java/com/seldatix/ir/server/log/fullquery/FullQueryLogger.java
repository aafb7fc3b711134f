/*
 * A single shared logger, created lazily under a lock, that turns a query and its result into a
 * FullQueryLog. calcStatics feeds serialized records from a stream into one container.
 * makeStatistics hands the collected records over and leaves that container empty for the next
 * round.
 */
package com.seldatix.ir.server.log.fullquery;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.framework.log.objectlog.Loggable;
import com.seldatix.ir.server.log.AbstractQueryLogContainer;
import com.seldatix.ir.server.log.msg.AbstractQueryLogger;

import java.io.IOException;
import java.io.InputStream;

/**
 * <pre>
 * &#64;Deprecated 사용하지 않는 클래스
 * </pre>
 *
 */
@Deprecated
public class FullQueryLogger extends AbstractQueryLogger {
	private static final String logPrefix = "fullQuery";
	private final FullQueryLogContainer container = new FullQueryLogContainer();
	
	private static FullQueryLogger instance;
	
	private FullQueryLogger() {
		super(logPrefix);
	}
	
	public static synchronized AbstractQueryLogger getInstance() {
		if (instance == null) {
			instance = new FullQueryLogger();
		}
		return instance;
	}
	
	public Loggable log(Query query, Result result, long currentTime, long responseTime) {
		String extData = query.getValue("extData");
		char[][] keywords = this.getKeywords(query);
		// A query without keywords produces no record and returns null. The long response time is
		// cast down to int.
		if(keywords != null)
			return new FullQueryLog(keywords, query.getFromField(), (int) responseTime, result.getTotalSize(), currentTime, query.getValue("userName"), extData);
		else
			return null;
	}

	public void calcStatics(InputStream is) throws IOException, IRException {
		// One placeholder object is reused for every record, which works because container.add
		// serializes it before the next deserialize overwrites it.
		FullQueryLog log = new FullQueryLog(null,null,0,0,0,null,null);
		
		try {
			while(is.available() > 0) {
				log.deserialize(is);
				container.add(log);
			}
		} catch(IOException e) {
			throw new IRException(IRException.ERROR, "Cannot calculate statics.", e);
		}
	}

	public AbstractQueryLogContainer makeStatistics() {
		return container.cloneAndInit();
	}
}
