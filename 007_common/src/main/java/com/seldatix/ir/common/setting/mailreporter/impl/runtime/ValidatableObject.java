package com.seldatix.ir.common.setting.mailreporter.impl.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

/**
 * A serializable object that can also supply a raw validator and name its primary interface.
 */
public interface ValidatableObject extends XMLSerializable {

    /**
     * Create {@link DocumentDeclaration} object.
     * This declaration is used by the {@link UnmarshallingContext} to
     * raw-validate unmarshaller objects.
     */
    DocumentDeclaration createRawValidator();

    /** 
     * Return the primary interface of implementation class.
     */
    Class getPrimaryInterface();

}
