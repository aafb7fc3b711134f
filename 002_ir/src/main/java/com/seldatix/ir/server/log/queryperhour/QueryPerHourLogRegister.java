/*
 * Accumulates per-collection query counts and averages by merging the containers passed to
 * addContainer; regist then writes the accumulated container to a LogTimeSliceDBServer and calls
 * remove with the configured period. Containers are expected to be added before regist is called.
 */
package com.seldatix.ir.server.log.queryperhour;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.log.ILogger;
import com.seldatix.ir.framework.log.NxLoggerFactory;
import com.seldatix.ir.server.log.AbstractQueryLogContainer;
import com.seldatix.ir.server.log.database.LogTimeSliceDBServer;
import com.seldatix.ir.server.log.msg.AbstractQueryLogRegister;

import java.sql.SQLException;

/**
 * QueryPerHourLogSet를 DB에 넣기 위한 register 클래스
 * @deprecated
 * @member container QueryPerHourLogContainer의 인스턴스
 */
@Deprecated
public class QueryPerHourLogRegister extends AbstractQueryLogRegister {

	private final ILogger logger;
	private final QueryPerHourLogContainer container;
	/**
	 * Passed to LogTimeSliceDBServer.remove after each push; the no-argument constructor sets it
	 * to 7.
	 */
	int period;

	/**
	 * 등록 후 period 값을 기준으로 오래된 데이터를 DB에서 삭제한다.
	 * @param period
	 * @throws IRException
	 */
	public QueryPerHourLogRegister(int period) throws IRException {
		this.period = period;
		this.container = new QueryPerHourLogContainer();
		this.logger = NxLoggerFactory.getInstance().getMessageLogger();
	}

	/**
	 * constructor.
	 * initialization.
	 * @throws IRException
	 */
	public QueryPerHourLogRegister() throws IRException {
		this(7);
	}

	public AbstractQueryLogRegister getInstance() throws IRException {
		return new QueryPerHourLogRegister();
	}

	@Override
	public void regist() throws IRException, InterruptedException {

		logger.info("QueryPerHourLogRegister, " + "register query per hour log.");
		try {
			LogTimeSliceDBServer db = new LogTimeSliceDBServer(); 
			db.pushAll(container);
			// Runs only when pushAll returned without an exception, since any failure jumps to the
			// catch blocks.
			db.remove(period);
		} catch (SQLException e) {
			// Each of the three failure types is wrapped in an IRException with the same message
			// and the original exception as cause.
			throw new IRException(IRException.ERROR, "Cannot register query per hour log.", e);
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "Cannot register query per hour log.", e);
		} catch (ClassNotFoundException e) {
			throw new IRException(IRException.ERROR, "Cannot register query per hour log.", e);
		}

		logger.info("QueryPerHourLogRegister, " + "register query per hour log finished.");

	}

	@Override
	public void addContainer(AbstractQueryLogContainer container) throws IRException {
		// The container's merge rejects anything that is not a QueryPerHourLogContainer with an
		// IRException, otherwise it adds the counts and per-collection averages into this
		// register's container.
		this.container.merge(container);
	}

}
