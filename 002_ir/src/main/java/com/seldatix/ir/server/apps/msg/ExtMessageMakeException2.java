/*
 * Message type whose failover runnable dereferences a null string and rethrows the resulting
 * NullPointerException as the cause of a checked IRException.
 */
package com.seldatix.ir.server.apps.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.msg.Transmitable;

/**
 *
 * NullPointerException 을 감싼 IRException 발생시키기
 *
 */
public class ExtMessageMakeException2 extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageMakeException2();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this){
			@Override
			public void runReal() throws IRException, InterruptedException {
					try {
						String str = null;
						// Calling a method on null raises a NullPointerException, which the catch
						// below wraps in an IRException with the exception kept as its cause.
						str.getBytes();
					} catch (Exception e){
						throw new IRException("AlertChannel 테스트중", e);
					}
			}				
		};
	}
}
