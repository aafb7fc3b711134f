package com.seldatix.ir.common.setting.extensionlist.impl.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

/**
 * Interface implemented by JAXB objects that support validation
 * of themselves. That is, to tell if they are valid or not.
 * 
 */
public interface ValidatableObject extends XMLSerializable {

    /**
     * Returns a new raw validator object that works for this class.
     * 
     * @return
     *      This method may not return null.
     */
    DocumentDeclaration createRawValidator();

    /**
     * Returns the primary interface by which this class is known.
     */
    Class getPrimaryInterface();


}
