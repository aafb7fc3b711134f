/*
 * Waits on an ErrorListener and, if it reports an error or this wait is interrupted, interrupts
 * every watched thread; an okay result just ends the run.
 */
package com.seldatix.ir.dbwatcher.multi;

public class Watchman implements Runnable {
	final Thread[] watchees;
	final ErrorListener listener;
	boolean error = false;
	Exception exception;

	public Watchman(ErrorListener listener, Thread[] watchees) {
		this.listener = listener;
		this.watchees = watchees;
	}

	public Exception getException() {
		return exception;
	}

	public boolean isError() {
		return error;
	}

	@Override
	public void run() {
		try {
			error = listener.listen();
			if (error) {
				exception = listener.getException(); 
			}
		} catch (java.lang.InterruptedException e) {
			// Being interrupted while waiting counts as an error, so the watched threads are
			// interrupted too.
			error = true;
			exception = e;
		}

		if (error) {
			for (int w = 0; w < watchees.length; w++) {
				watchees[w].interrupt();
			}
		} else {
			return;
		}

	}
}
