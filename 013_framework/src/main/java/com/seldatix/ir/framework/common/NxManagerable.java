/*
 * Defines the lifecycle contract for a component that can be started, asked whether it is running,
 * and stopped.
 */
package com.seldatix.ir.framework.common;

import com.seldatix.ir.common.exception.IRException;

public interface NxManagerable {
	public void startComponent() throws IRException, InterruptedException;

	public boolean isRunning();

	public void stopComponent() throws IRException, InterruptedException;
}
