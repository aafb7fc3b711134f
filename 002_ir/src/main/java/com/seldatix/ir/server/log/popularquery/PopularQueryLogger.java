/*
 * Turns each query into a PopularQueryLog record and later replays a stream of such records into a
 * shared container of counts. log builds the records, calcStatics reads them back and adds them,
 * and makeStatistics hands off the counts gathered so far and starts afresh.
 */
package com.seldatix.ir.server.log.popularquery;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.framework.log.objectlog.Loggable;
import com.seldatix.ir.server.log.AbstractQueryLogContainer;
import com.seldatix.ir.server.log.msg.AbstractQueryLogger;

import java.io.IOException;
import java.io.InputStream;

@Deprecated
public class PopularQueryLogger extends AbstractQueryLogger {
	private static final String logPrefix = "popularQuery";
	
	private final PopularQueryLogContainer container;
	private static PopularQueryLogger instance;
	
	public PopularQueryLogger(){
		super(logPrefix);
		container = new PopularQueryLogContainer();
	}
	
	public static synchronized PopularQueryLogger getInstance(){
		if(instance == null)
			instance = new PopularQueryLogger();
		return instance;
	}

	@Override
	public Loggable log(Query query, Result result, long currentTime, long responseTime) {
		char[][] keywords;
		// The query's from field is used as the collection name, and a null keyword result yields
		// no record.
		String collectionID = new String(query.getFromField());
		
		keywords = getKeywords(query);
		
		if(keywords != null)
			return new PopularQueryLog(keywords, collectionID);
		else
			return null;
	}

	@Override
	public void calcStatics(InputStream is) throws IOException, IRException {
		// One record object is reused for every entry, which works because add copies its keywords
		// into a string before the next deserialize.
		PopularQueryLog log = new PopularQueryLog(null, null);
		try{
			
			// Reading stops as soon as available() reports zero bytes.
			while(is.available() > 0){
				log.deserialize(is);
				container.add(log);
			}
		} catch (IOException e){
			throw new IRException(IRException.ERROR, "Cannot calculate statics.", e);
		}
	}

	@Override
	public AbstractQueryLogContainer makeStatistics() {
		return container.cloneAndInit();
	}

}
