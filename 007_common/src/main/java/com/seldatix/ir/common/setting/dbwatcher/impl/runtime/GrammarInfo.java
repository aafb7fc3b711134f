package com.seldatix.ir.common.setting.dbwatcher.impl.runtime;
import com.sun.tools.xjc.runtime.UnmarshallingContext;

import com.sun.msv.grammar.Grammar;

import javax.xml.bind.JAXBException;

/**
 * Lookup tables for one generated binding: root element names, the implementation class for each
 * content interface, and the grammar. Name lookups return null for an unknown element instead of
 * throwing, so callers must check the result. The cast methods expect instances of generated
 * implementation classes.
 */
public interface GrammarInfo {

    /**
     * Creates a root {@link UnmarshallingEventHandler}.
     *
     * @param   nsUri
     *      Namespace URI of the current element.
     * @param   localName
     *      Local name of the current element.
     * @param   context
     *      The parent {@link UnmarshallingContext}.
     *
     * @return
     *      null if the callee doesn't recognize the specified element.
     */
    UnmarshallingEventHandler createUnmarshaller(
            String nsUri, String localName, UnmarshallingContext context);

    /**
     *
     * @param   nsUri   The namespace URI of the element.
     * @param   localName   The local name of the element.
     * @return
     *      null if this URI and local name combination is not recognized.
     */
    Class getRootElement( String nsUri, String localName );

    /**
     * Lists up the interfaces that are used as the entry point and can be
     * probed.
     */
    String[] getProbePoints();

    /**
     * Returns true if this element is actually allowed as a root element.
     */
    boolean recognize(String nsUri, String localName);

    /**
     * Returns the default implementation for the specified
     * JavaContentInterface.
     */
    Class getDefaultImplementation(Class javaContentInterface);

    /**
     * Gets the grammar object.
     */
    Grammar getGrammar() throws JAXBException;

    /**
     * Casts the given object to the type being wrapped.
     *
     * The given object is an instance of the implementation class, so
     * this method shall never thrown a {@link ClassCastException}.
     */
    XMLSerializable castToXMLSerializable(Object o);

    /**
     * @see #castToXMLSerializable
     */
    ValidatableObject castToValidatableObject(Object o);
}
