/*
 * Adds two things to an XMLSerializable: an MSV DocumentDeclaration used to validate the object,
 * and the object's primary interface.
 */
package com.seldatix.ir.common.setting.failoversetting.impl.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

public interface ValidatableObject extends XMLSerializable {
	/** このオブジェクトを検証するためのDocumentDeclarationを生成する。 */
	DocumentDeclaration createRawValidator();
	
	/**
	 * このオブジェクトのPrimaryInterfaceを返す。
	 */
	Class getPrimaryInterface();
}
