/*
 * Implements CategorizerExtensionVerify by returning one fixed long constant as the serial
 * version.
 */
package com.seldatix.ir.extension.category;

public class Categorizer implements CategorizerExtensionVerify
{
	private static final long serialVerifyNumber = -2769872481274981723L;

	@Override
	public long getSerialVersion()
	{
		return serialVerifyNumber;
	}
}
