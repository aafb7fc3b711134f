/*
 * Exception at WARN level. Each constructor passes WARN to IRException, and the wrapping forms
 * keep the cause's level when it is higher, so wrapping an ERROR stays ERROR.
 */
package com.seldatix.ir.common.exception;

public class IRWarning extends IRException implements NxWarningType
{
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 2755301020019079063L;

	public IRWarning(IRException ce)
	{
		super(WARN, ce);
	}
	
	public IRWarning(String message) 
	{
		super(WARN, message);
	}

	public IRWarning(String message, IRException cause) 
	{
		super(WARN, message, cause);
	}
}
