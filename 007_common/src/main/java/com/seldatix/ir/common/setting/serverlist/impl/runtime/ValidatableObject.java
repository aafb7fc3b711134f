package com.seldatix.ir.common.setting.serverlist.impl.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

/**
 * Implemented by schema derived classes, this interface extends
 * {@link XMLSerializable} with the ability to validate objects.
 * 
 */
public interface ValidatableObject extends XMLSerializable {
    /**
     * Gets the primary interface by which end users deal with XJC
     * runtime. Useful when you assign a schema-derived class,
     * implement additional interfaces and you need to round trip
     * it back to XJC runtime.
     */
    Class getPrimaryInterface();
    
    /**
     * Creates a validator object that performs correct and complete
     * validation of a content tree but with partial correctness check
     * in order to improve the performance.
     * 
     * Each call to this method must return an object that is independent
     * from each other (that is, does not share any mutable data structure.)
     * The implementation is encouraged to return a singleton immutable object
     * if it has no mutable state.
     */
    DocumentDeclaration createRawValidator();
}
