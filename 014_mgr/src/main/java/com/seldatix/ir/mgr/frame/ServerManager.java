/*
 * Declares the contract for a server manager: adding, querying, removing, starting and stopping
 * servers identified by group and id, starting and stopping all active servers, running the
 * manager itself, and exposing its port and logger.
 */
package com.seldatix.ir.mgr.frame;

import com.seldatix.ir.util.log.Logger;

public interface ServerManager {
	
	void add(int group, int id, String ip, int port, String prefix, String command) throws ServerManagerException;
	boolean has(int group, int id) throws ServerManagerException;
	boolean isRunning();
	void remove(int group, int id) throws ServerManagerException;
	void start(int group, int id) throws ServerManagerException;
	void startActiveServers() throws ServerManagerException;
	void startComponent() throws ServerManagerException;
	boolean stop(int group, int id) throws ServerManagerException;
	void stopActiveServers() throws ServerManagerException;
	void stopComponent(boolean immediate) throws ServerManagerException;
	int getPort();
	Logger getLogger();
}
