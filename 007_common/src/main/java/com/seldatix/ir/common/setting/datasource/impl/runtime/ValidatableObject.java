package com.seldatix.ir.common.setting.datasource.impl.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

/**
 * Object that can be validated against a schema.
 */
public interface ValidatableObject extends XMLSerializable
{
	/**
	 * Creates a DocumentDeclaration used for schema validation.
	 */
	DocumentDeclaration createRawValidator();
	
	/**
	 * Gets the Java interface representing the primary interface
	 * of this class.
	 */
	Class getPrimaryInterface();
}
