/*
 * Adds to XMLSerializable a raw MSV validator factory and the object's primary interface class.
 */
package com.seldatix.ir.common.setting.profile.impl.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

public interface ValidatableObject extends XMLSerializable {
    DocumentDeclaration createRawValidator();
    Class getPrimaryInterface();
}
