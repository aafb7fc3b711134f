/*
 * One-shot latch that keeps the first reported outcome, error or okay, and lets threads block in
 * listen() until that outcome arrives.
 */
package com.seldatix.ir.dbwatcher.multi;

public class ErrorListener {

	private boolean isError;
	private Exception exception;
	/**
	 * Stays true until the first put; after that the outcome is fixed.
	 */
	private boolean empty = true;

	public Exception getException() {
		return exception;
	}

	public synchronized void invokeError() {
		invokeError(null);
	}

	public synchronized void invokeError(Exception exception) {
		this.put(true, exception);
	}

	public synchronized void invokeOkay() {
		this.put(false);
	}

	public synchronized boolean listen() throws InterruptedException {
		while (empty) {
			try {
				wait();
			} catch (java.lang.InterruptedException e) {
				throw e;
			}
		}
		return isError;
	}

	private synchronized void put(boolean isError) {
		this.put(isError, null);
	}

	private synchronized void put(boolean isError, Exception exception) {
		// Only the first report counts, so an okay after an error, or an error after an okay, is
		// ignored.
		if (!empty)
			return;
		this.isError = isError;
		this.exception = exception;
		empty = false;
		// Wakes every thread waiting in listen().
		notifyAll();
	}

}
