package com.seldatix.ir.common.setting.affilter.impl.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

/**
 * An objects implementing this interface can validate itself.
 *
 */
public interface ValidatableObject extends XMLSerializable {
    
     // creates an instance of Validator object that can be used to validate
     // this object.
    DocumentDeclaration createRawValidator();
    
     // gets the primary interface of this object
    Class getPrimaryInterface();
}
