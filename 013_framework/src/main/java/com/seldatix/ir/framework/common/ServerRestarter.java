/*
 * Runs a restart script from a lazily created singleton. The script path is built from the
 * settings' absolute prefix, with .bat on Windows and .sh elsewhere. restart holds the lock
 * inherited from ReentrantLock, so concurrent calls run the script one at a time. If the script
 * file is missing, restart only prints a message.
 */
package com.seldatix.ir.framework.common;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.process.RuntimeExecutor;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

public class ServerRestarter extends ReentrantLock {

	private static final long serialVersionUID = -1390063362272821599L;

	private String prefix = SettingManagerClient.getInstance().getAbsolutePrefix();
	private static ServerRestarter instance = null;
	private String cmd;

	private ServerRestarter() {
		cmd = prefix + "/" + "restart";
		if (IrProperties.IS_WINDOWS) {
			cmd = cmd + ".bat";
		} else {
			cmd = cmd + ".sh";
		}
	}

	public static synchronized ServerRestarter getInstance() {
		if (instance == null) {
			instance = new ServerRestarter();
		}
		return instance;
	}
	
	public void restart() throws IRException, InterruptedException {
		lock();
		try {
			File f = new File(cmd);
			if (f.exists()) {
				Thread t = new Thread("ServerRestarter#restart") {
					// the restart script runs while this thread object is constructed
					{
						System.out.println("[Process Command = " + cmd + "]");
						if (new File(cmd).exists()) {
							System.out.println("[Restarting Server]");
							// On Unix-like systems the script is passed to sh; on Windows the .bat
							// path is executed directly.
							RuntimeExecutor.execute((IrProperties.IS_WINDOWS ? "" : "sh ") + cmd);
						}
					}

					public void run() {
					}
				};
				t.start();
				t.join();
			} else {
				System.out.println("Cannot restart server. [" + cmd + "] file does not exist.");
			}
		} catch (IOException io) {
			throw new IRException(IRException.ERROR, "An IOException is occurred during restarting server.", io);
		}
		finally {
			unlock();
		}
	}
	
}
