package com.seldatix.ir.extension.drama.setting.dramalist.impl.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

/**
 * Serializable object that also provides a raw validator
 * and its primary interface.
 */
public interface ValidatableObject extends XMLSerializable {
    
    /**
     * Supplies the MSV document declaration used to validate this object.
     */
    DocumentDeclaration createRawValidator();
    
    Class getPrimaryInterface();
}
