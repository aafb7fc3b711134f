/*
 * Handles an external request to clear the search cache for one collection. The runnable takes the
 * collection ID from the string request and prints it to standard output. It passes the ID to
 * CacheClearMsg.sendClear and then replies with code 1 and no payload.
 */
package com.seldatix.ir.server.msg.management.system;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.cache.msg.CacheClearMsg;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageClearSearchCache extends ExtNetMessage {

  @Override
  public Transmitable getInstance() {
    return new ExtMessageClearSearchCache();
  }

  @Override
  public ExtFailOverRunnable extractNxRunnable() {
    ExtFailOverRunnable runnable = new ExtFailOverRunnable(this) {
      
      @Override
      public void runReal() throws IRException, InterruptedException {
        String cid = ((StringT)m_ExtRequest).value;
        System.out.println("clear : " + cid);
        CacheClearMsg.sendClear(cid);
        // Reached only if sendClear returns without throwing.
        send(new ExtResponse(1));
      }
    };
    return runnable;
  }

}
