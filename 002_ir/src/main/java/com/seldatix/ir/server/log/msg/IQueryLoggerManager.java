/*
 * Contract for a deprecated query-log manager: init prepares loggers and registers, the getters
 * expose them, and registContainer passes a statistics container to matching registers.
 */
package com.seldatix.ir.server.log.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.server.log.AbstractQueryLogContainer;

@Deprecated
public interface IQueryLoggerManager {
  
  public void init() throws IRException;
  
  public AbstractQueryLogger[] getLoggers();
  
  public AbstractQueryLogRegister[] getRegisters() throws IRException;
  
  public void registContainer( AbstractQueryLogContainer container) throws IRException;
  
}
