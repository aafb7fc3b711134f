package com.seldatix.ir.common.setting.servermanager.impl.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

/**
 * This interface is implemented by JAXB classes
 * that can be validated by MSV.
 */
public interface ValidatableObject extends XMLSerializable {
	/**
	 * Builds the MSV document declaration used to validate this object.
	 */
	DocumentDeclaration createRawValidator();
	
	/**
	 * Gets Class object that corresponds to this object.
	 */
	Class getPrimaryInterface();
}
