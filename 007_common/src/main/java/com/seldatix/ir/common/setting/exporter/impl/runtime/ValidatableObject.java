package com.seldatix.ir.common.setting.exporter.impl.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

/**
 * Implemented by generated classes that can be validated.
 */
public interface ValidatableObject extends XMLSerializable {

    /**
     * Creates the document declaration used to validate this object.
     */
    DocumentDeclaration createRawValidator();

    /**
     * Returns the root interface class.
     */
    Class getPrimaryInterface();


}
