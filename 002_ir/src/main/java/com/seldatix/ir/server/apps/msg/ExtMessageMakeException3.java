/*
 * Message type whose failover runnable always ends in an OutOfMemoryError. It first requests a
 * byte array of Integer.MAX_VALUE elements, and throws one directly if that allocation somehow
 * succeeds.
 */
package com.seldatix.ir.server.apps.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.msg.Transmitable;

/**
 *
 * OutOfMemory Error 발새시키기
 *
 */
public class ExtMessageMakeException3 extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageMakeException3();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this){
			@Override
			public void runReal() throws IRException, InterruptedException {
				int sizePlus = Integer.MAX_VALUE;
				byte[] big = new byte[sizePlus];
				
				// This is reached only if the allocation above succeeds, so the runnable never
				// returns normally.
				throw new OutOfMemoryError();
			}				
		};
	}
}
