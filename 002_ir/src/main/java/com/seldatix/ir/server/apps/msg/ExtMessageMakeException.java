/*
 * Message type whose failover runnable always throws a NullPointerException when run and does
 * nothing else; getInstance hands back a new blank copy of the same class.
 */
package com.seldatix.ir.server.apps.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.msg.Transmitable;

/**
 *
 * NullPointerException 발생시키기
 *
 */
public class ExtMessageMakeException extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageMakeException();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this){
			@Override
			public void runReal() throws IRException, InterruptedException {
					// This is unchecked, so it leaves runReal even though only IRException and
					// InterruptedException are declared.
					throw new NullPointerException();
			}				
		};
	}
}
