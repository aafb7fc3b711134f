/*
 * Sets up the deprecated query-log machinery: four logger singletons and four registers in
 * matching order (failed, per-hour, full, popular). init builds both arrays, and getLoggers and
 * getRegisters build them lazily if init has not run, each register getting a period of 7 that the
 * printed message calls days. registContainer routes a statistics container to its register.
 */
package com.seldatix.ir.server.log.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.server.log.AbstractQueryLogContainer;
import com.seldatix.ir.server.log.failedquery.FailedQueryLogRegister;
import com.seldatix.ir.server.log.failedquery.FailedQueryLogger;
import com.seldatix.ir.server.log.fullquery.FullQueryLogRegister;
import com.seldatix.ir.server.log.fullquery.FullQueryLogger;
import com.seldatix.ir.server.log.popularquery.PopularQueryLogRegister;
import com.seldatix.ir.server.log.popularquery.PopularQueryLogger;
import com.seldatix.ir.server.log.queryperhour.QueryPerHourLogRegister;
import com.seldatix.ir.server.log.queryperhour.QueryPerHourLogger;

@Deprecated
public class ExtensionQueryLoggerManager implements IQueryLoggerManager {

  private AbstractQueryLogger[] loggers = null;
  private AbstractQueryLogRegister[] registers = null;

  @Override
  public void init() throws IRException {
    loggers = new AbstractQueryLogger[] {
        FailedQueryLogger.getInstance(),
        QueryPerHourLogger.getInstance(),
        FullQueryLogger.getInstance(),
        PopularQueryLogger.getInstance()
    };

    int period = 7;
    System.out.println("Query logs are keeped in " + period + " days.");

    registers = new AbstractQueryLogRegister[] {
        new FailedQueryLogRegister(period),
        new QueryPerHourLogRegister(period),
        new FullQueryLogRegister(period),
        new PopularQueryLogRegister(period)
    };
  }

  @Override
  public AbstractQueryLogger[] getLoggers() {
    if (loggers == null) {
      loggers = new AbstractQueryLogger[] {
          FailedQueryLogger.getInstance(),
          QueryPerHourLogger.getInstance(),
          FullQueryLogger.getInstance(),
          PopularQueryLogger.getInstance()
      };
    }
    return loggers;
  }

  @Override
    public AbstractQueryLogRegister[] getRegisters() throws IRException {
        // Rebuilds when the array is empty as well as when it is null, unlike getLoggers, which
        // checks only null.
        if( registers == null || registers.length == 0 ) {
            int period = 7;
            System.out.println("Query logs are keeped in " + period + " days.");

            registers = new AbstractQueryLogRegister[] {
                new FailedQueryLogRegister( period ),
                new QueryPerHourLogRegister( period ),
                new FullQueryLogRegister( period ),
                new PopularQueryLogRegister( period )
            };
        }


        return registers;
    }

  public void registContainer(AbstractQueryLogContainer container ) throws IRException {
      AbstractQueryLogRegister[] registers = getRegisters();
      for( AbstractQueryLogRegister register : registers ) {
          // Matching is by package-derived name: every register whose name equals the container's
          // receives it, and a container with no match is dropped without error.
          if( register.getName().equals(container.getName()) ) {
            register.addContainer(container);
          }
      }
  }

}
