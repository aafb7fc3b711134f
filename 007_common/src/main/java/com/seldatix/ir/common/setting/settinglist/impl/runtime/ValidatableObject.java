package com.seldatix.ir.common.setting.settinglist.impl.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

/**
 * An XMLSerializable object that can be validated.
 */
public interface ValidatableObject extends XMLSerializable
{
    /**
     * Creates a new raw validator that validates this object.
     */
    DocumentDeclaration createRawValidator(); 
    
    /**
     * Returns the corresponding content interface.
     */
    Class getPrimaryInterface();
}
