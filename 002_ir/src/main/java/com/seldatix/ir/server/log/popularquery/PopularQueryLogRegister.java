/*
 * Gathers popular-query counts from many containers into one and stores them in the database.
 * addContainer merges each incoming container into the single held container. regist pushes all of
 * it through LogPopularDBServer and then asks that server to remove entries by the rolling period.
 */
package com.seldatix.ir.server.log.popularquery;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.log.ILogger;
import com.seldatix.ir.framework.log.NxLoggerFactory;
import com.seldatix.ir.server.log.AbstractQueryLogContainer;
import com.seldatix.ir.server.log.database.LogPopularDBServer;
import com.seldatix.ir.server.log.msg.AbstractQueryLogRegister;

import java.sql.SQLException;

@Deprecated
public class PopularQueryLogRegister extends AbstractQueryLogRegister {
	ILogger logger;
	// 인기 검색어 rolling period
	int period; 

	private final PopularQueryLogContainer container;

	public PopularQueryLogRegister(int period) throws IRException {
		this.period = period;
		container = new PopularQueryLogContainer();
		logger = NxLoggerFactory.getInstance().getMessageLogger();
	}
	
	public PopularQueryLogRegister() throws IRException{
		// Uses a period of 7 when none is given, and getInstance also builds its registers with
		// this default.
		this(7);
	}

	public AbstractQueryLogRegister getInstance() throws IRException {
		return new PopularQueryLogRegister();
	}

	@Override
	public void regist() throws IRException, InterruptedException {
		logger.info("PopularQueryLogRegister, register popular query log.");
		
		try {
			LogPopularDBServer db = new LogPopularDBServer();

			// The push happens before remove(period). Any IRException, SQLException or
			// ClassNotFoundException from either step is rethrown as an IRException with the same
			// message.
			db.pushAll(container);
			
			// remove
			db.remove(period);
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "Cannot register popular query log.", e);
		} catch (SQLException e) {
			throw new IRException(IRException.ERROR,	"Cannot register popular query log.", e);
		} catch (ClassNotFoundException e) {
			throw new IRException(IRException.ERROR, "Cannot register popular query log.", e);
		}
		
		logger.info("PopularQueryLogRegister, register popular query log finished.");

	}

	@Override
	public void addContainer(AbstractQueryLogContainer container) throws IRException {
		this.container.merge(container);
	}
}
