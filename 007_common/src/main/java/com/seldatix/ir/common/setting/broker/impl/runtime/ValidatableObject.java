package com.seldatix.ir.common.setting.broker.impl.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

/**
 * Interface to be implemented by the Impl class to indicate
 * that it is validatable.
 * 
 * This interface is used by the implementation classes. 
 */
public interface ValidatableObject extends XMLSerializable {
	public DocumentDeclaration createRawValidator();
	/**
	 * Returns the generated interface type, as opposed to the Impl class that implements it.
	 */
	public Class getPrimaryInterface();
}
