/*
 * Contract a categorizer extension implements to report its serial version.
 */
package com.seldatix.ir.core.index.category;

public interface CategorizerExtensionVerify {
	
	public long getSerialVersion();

}
