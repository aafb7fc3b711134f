/*
 * Lifecycle contract for server parts: start, stop, and a running check.
 */
package com.seldatix.ir.rest.server;

import java.io.IOException;

public interface ServerComponent {
	public void startComponent() throws InterruptedException, IOException;
	
	public void stopComponent() throws InterruptedException, IOException;
	
	public boolean isRunning();
}
