package com.seldatix.ir.common.setting.dbwatcher.impl.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

/**
 * Optional interface to be implemented by the implementation class.
 *
 * Because unmarshaller needs to be able to create a validator for
 * some content object, this interface defines a contract between
 * generated classes and unmarshaller.
 */
public interface ValidatableObject extends XMLSerializable {
    /**
     * Returns a new instance of the {@link DocumentDeclaration} object that can be used
     * to validate this object.
     */
    DocumentDeclaration createRawValidator();

    /**
     * For the proxy-based implementation, a single object may implement
     * multiple instances. This method is used to determine which of the
     * interfaces this object should be used as.<p>
     *
     * For the compatibility reason, this method must return non-null
     * value. There is no way to figure out which interface is used as
     * the entry point, so the safest algorithm is to just pick
     * up one implemented interface and return it from here.<p>
     *
     * For example, when the object is marshalled for AAA element,
     * this method must return "BBB.class", not "BBB2.class".
     * <pre>
     *   &lt;element name="AAA" type="BBB"/>
     *   &lt;element name="BBB" type="BBB2"/>
     *   &lt;complexType name="BBB2"/>
     * </pre>
     */
    Class getPrimaryInterface();
}
