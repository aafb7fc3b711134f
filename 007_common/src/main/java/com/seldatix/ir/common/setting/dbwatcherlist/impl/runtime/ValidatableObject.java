package com.seldatix.ir.common.setting.dbwatcherlist.impl.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

/**
 * This interface is implemented by every JAXB-bound object.
 * 
 * This interface allows JAXB objects to create schema derivations
 * and JAXB Validator object to be hooked up between this object
 * and JAXB parents and children. 
 */
public interface ValidatableObject extends XMLSerializable {

	/**
	 * Returns the primary interface implemented by a JAXB-bound class.
	 * 
	 * This method can be used by JAXB RI to identify what interfaces of
	 * JAXB-bound objects are to be used for a reflection. Generated JAXB
	 * classes usually have two interfaces implemented by them. One is
	 * the interface containing convinient set/get interfaces and the other
	 * is ValidatableObject. This method returns the former interface
	 * to avoid JAXB RI to use the latter, which is not very useful for reflection.
	 * 
	 * @return return a primary interface implemented by a JAXB-bound class.
	 */
	Class getPrimaryInterface();
	
	/**
	 * Creates a derivation equal to that of this object without any hookup.
	 */
	DocumentDeclaration createRawValidator();
}
