/*
 * Singleton logger that turns each answered query into a QueryPerHourLog from its from field,
 * total result size, response time and current time. calcStatics replays serialized logs from a
 * stream into one shared container, and makeStatistics hands out that container's totals and
 * empties it, so each statistics result covers only the logs added since the previous
 * makeStatistics call.
 */
package com.seldatix.ir.server.log.queryperhour;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.framework.log.objectlog.Loggable;
import com.seldatix.ir.server.log.AbstractQueryLogContainer;
import com.seldatix.ir.server.log.msg.AbstractQueryLogger;

import java.io.IOException;
import java.io.InputStream;

/**
 * 질의의 from 필드(컬렉션)별로 쿼리 질의수와 응답시간을 기록하고 통계를 낸다.
 * @deprecated
 */
@Deprecated
public class QueryPerHourLogger extends AbstractQueryLogger {

	private static final String logPrefix = "queryPerHour";
	private final QueryPerHourLogContainer container;
	private static QueryPerHourLogger instance;

	private QueryPerHourLogger() {
		super( logPrefix );
		this.container  = new QueryPerHourLogContainer();
		System.out.println("[QueryPerHourLogger | initiation]");
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized AbstractQueryLogger getInstance() {
		if ( instance == null )
			instance = new QueryPerHourLogger();
		return instance;
	}

	@Override
	public Loggable log(
			Query query,
			Result result,
			long currentTime,
			long responseTime
	) {
		return new QueryPerHourLog(
				query.getFromField(),
				result.getTotalSize(),
				responseTime,
				currentTime
		);
	}

	@Override
	public void calcStatics(InputStream is) throws IRException {

		// One object is reused for every record; this works because container.add copies the field
		// values into a per-collection set and keeps no reference to the log.
		QueryPerHourLog log = new QueryPerHourLog( null, 0, 0, 0 );

		int cnt = 0;
		try {
			while ( is.available() > 0 ) {
				++cnt;
				log.deserialize( is );
				container.add( log );
			}
		} catch (IOException e) {
			throw new IRException( IRException.ERROR, "Cannot calculate statics.", e );
		}
		System.out.println("QueryPerHourLogger, " + "Number of logs : " + cnt);

	}

	@Override
	public AbstractQueryLogContainer makeStatistics() {

		// cloneAndInit moves the current totals into a new container and clears this one while
		// holding the container's lock.
		return container.cloneAndInit();
	}

}
