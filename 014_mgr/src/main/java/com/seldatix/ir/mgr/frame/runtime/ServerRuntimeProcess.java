/*
 * Watches one started process on its own thread. run starts two TextVacuum readers that copy the
 * process's output and error streams to the LogWriter, waits for the process to exit, then waits
 * for both readers. kill destroys the process and stops both readers; it needs run to have started
 * first, since the readers are created there.
 */
package com.seldatix.ir.mgr.frame.runtime;

import com.seldatix.ir.mgr.frame.log.ErrorTextVacuum;
import com.seldatix.ir.mgr.frame.log.LogWriter;
import com.seldatix.ir.mgr.frame.log.SystemTextVacuum;
import com.seldatix.ir.mgr.frame.log.TextVacuum;

import java.io.IOException;

public class ServerRuntimeProcess extends Thread {
	Process p_;
	private final LogWriter logWriter;
	private TextVacuum inputVacuum_;
	private TextVacuum errorVacuum_;
	private volatile boolean running;

	public ServerRuntimeProcess(Process p, LogWriter consoleWriter) {
		p_ = p;
		this.logWriter = consoleWriter;
		
		// The thread takes the log writer's name.
		setName(logWriter.getName());
	}

	public void run() {
		try {
			running = true;

			inputVacuum_ = new SystemTextVacuum(logWriter, p_.getInputStream());
			errorVacuum_ = new ErrorTextVacuum(logWriter, p_.getErrorStream());

			inputVacuum_.start();
			errorVacuum_.start();

			p_.waitFor();
			// running is cleared before the joins, so isRunning turns false as soon as the process
			// exits, even while output is still draining.
			running = false;

			try {
				inputVacuum_.join();
				errorVacuum_.join();
			} catch (InterruptedException e) {

			}
		} catch (InterruptedException e) {

		}
	}

	public void kill() throws IOException {
		try {
			p_.destroy();
		} finally {
			try {
				inputVacuum_.kill();
			} finally {
				errorVacuum_.kill();
			}
		}
	}

	public boolean isRunning() {
		return running;
	}
}
