/*
 * Gathers the FullQueryLog containers handed in through addContainer into one internal container.
 * On regist it pushes all of them to LogFullDBServer and then calls remove with the configured
 * period, which defaults to 7. SQL, class-loading and IRException failures in that step are
 * rethrown as one IRException.
 */
package com.seldatix.ir.server.log.fullquery;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.log.ILogger;
import com.seldatix.ir.framework.log.NxLoggerFactory;
import com.seldatix.ir.server.log.AbstractQueryLogContainer;
import com.seldatix.ir.server.log.database.LogFullDBServer;
import com.seldatix.ir.server.log.msg.AbstractQueryLogRegister;

import java.sql.SQLException;

/**
 * <pre>
 * &#64;Deprecated 사용하지 않는 클래스
 * </pre>
 *
 */
@Deprecated
public class FullQueryLogRegister extends AbstractQueryLogRegister {

	private final ILogger logger = NxLoggerFactory.getInstance().getMessageLogger();
	private final FullQueryLogContainer container = new FullQueryLogContainer();
	int period;
	
	public FullQueryLogRegister(int period) throws IRException { 
		this.period = period;
	}
	
	public FullQueryLogRegister() throws IRException { 
		this(7);
	}

	/**
	 * Returns a fresh register with the default period, not this instance's period or records.
	 */
	public AbstractQueryLogRegister getInstance() throws IRException {
		return new FullQueryLogRegister();
	}

	public void regist() throws IRException, InterruptedException {
		logger.info("FullQueryLogRegister, register full query log.");
		
		try {
			LogFullDBServer db = new LogFullDBServer();
			db.pushAll(this.container);
			db.remove(this.period);
		} catch(SQLException e) {
			throw new IRException(IRException.ERROR, "Cannot register full query log.", e);
		} catch(ClassNotFoundException e) {
			throw new IRException(IRException.ERROR, "Cannot register full query log.", e);
		} catch(IRException e) {
			throw new IRException(IRException.ERROR, "Cannot register full query log.", e);
		}
		
		logger.info("FullQueryLogRegister, register full query log finished.");
	}

	public void addContainer(AbstractQueryLogContainer container) throws IRException {
		// merge throws IRException unless the argument is a FullQueryLogContainer.
		this.container.merge(container);
	}
}
