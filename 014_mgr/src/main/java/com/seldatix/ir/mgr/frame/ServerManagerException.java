package com.seldatix.ir.mgr.frame;

/**
 * Checked exception of the server manager. It is not an IRException, so a catch of IRException
 * never takes it.
 */
public class ServerManagerException extends Exception {
	private static final long serialVersionUID = 1L;

	public ServerManagerException(String msg) {
		super(msg);
	}

	public ServerManagerException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public ServerManagerException(Throwable cause) {
		super(cause);
	}
}
