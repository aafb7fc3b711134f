/*
 * Serializable content that can also build a raw validator declaration and report its primary
 * interface.
 */
package com.seldatix.ir.common.setting.collection.impl.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

public interface ValidatableObject extends XMLSerializable {
    DocumentDeclaration createRawValidator();

    Class getPrimaryInterface();
}
