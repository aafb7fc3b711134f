/*
 * A deprecated external message whose handler does nothing useful: runReal always throws
 * UnsupportedOperationException, so this message never sends a response.
 */
package com.seldatix.ir.server.msg.management.system;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.msg.Transmitable;

@Deprecated
public class ExtMessageUnlock extends ExtNetMessage {

	public Transmitable getInstance() {
		return new ExtMessageUnlock();
	}

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			
			public void runReal() throws InterruptedException, IRException {
				
				throw new UnsupportedOperationException();
			}
		};
		
	}

}
