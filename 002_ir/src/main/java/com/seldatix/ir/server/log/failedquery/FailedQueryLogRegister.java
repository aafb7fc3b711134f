/*
 * Gathers failed-query containers by merging each one into a single container. On regist it writes
 * the merged totals to the failed-term database, then calls remove with the configured period. Any
 * SQL, class-loading or IRException from that database work is rethrown as one IRException with a
 * shared message.
 */
package com.seldatix.ir.server.log.failedquery;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.log.ILogger;
import com.seldatix.ir.framework.log.NxLoggerFactory;
import com.seldatix.ir.server.log.AbstractQueryLogContainer;
import com.seldatix.ir.server.log.database.LogFailTermDBServer;
import com.seldatix.ir.server.log.msg.AbstractQueryLogRegister;

import java.sql.SQLException;

@Deprecated
public class FailedQueryLogRegister extends AbstractQueryLogRegister {
	private final ILogger logger;
	private final FailedQueryLogContainer container;
	private final int period;

	public FailedQueryLogRegister(int period) throws IRException {
		this.period = period;
		container	= new FailedQueryLogContainer();
		logger = NxLoggerFactory.getInstance().getMessageLogger();
	}
	
	
	/**
	 * Uses 7 as the period passed to remove; getInstance also builds its instance this way,
	 * whatever this instance's period is.
	 */
	public FailedQueryLogRegister() throws IRException {
		this(7);
	}
	
	public AbstractQueryLogRegister getInstance() throws IRException {
		return	new	FailedQueryLogRegister();
	}

	@Override
	public void regist() throws IRException, InterruptedException {
		logger.info("FailedQueryLogRegister, register failed query log.");
		
		try {
			LogFailTermDBServer db = new LogFailTermDBServer();
			db.pushAll(container);
			db.remove(period);
		} catch (SQLException e) {
			throw new IRException(IRException.ERROR, "Cannot register failed query log.", e);
		} catch (ClassNotFoundException e) {
			throw new IRException(IRException.ERROR, "Cannot register failed query log.", e);
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "Cannot register failed query log.", e);
		}
		logger.info("FailedQueryLogRegister, register failed query log finished.");
	}

	@Override
	public void addContainer(AbstractQueryLogContainer container) throws IRException {
		// Merges into the one container held here rather than keeping the argument, so repeated
		// calls sum the counts for each key.
		this.container.merge(container);
	}

}
