package com.seldatix.ir.common.setting.settinglist.impl.runtime;
import com.sun.tools.xjc.runtime.UnmarshallingContext;

import com.sun.msv.grammar.Grammar;

import javax.xml.bind.JAXBException;

/**
 * Schema knowledge the runtime consults for one context: which element names may be document
 * roots, which class implements each content interface, and how to get handlers that unmarshal,
 * serialize or validate an object. Element lookups take a namespace URI plus a local name.
 */
public interface GrammarInfo
{

    /**
     * Returns an UnmarshallingEventHandler for the element with the given
     * namespace URI and local name.
     */
    UnmarshallingEventHandler createUnmarshaller(String uri, String localName, UnmarshallingContext context);

    /**
     * Returns the class token to use for the root element
     * with the given name.
     */
    Class getRootElement(String namespace, String localName);

    /**
     * Returns a list of labels in which the consuming application may be
     * interested.
     */
    String[] getProbePoints();

    /**
     * Test if this grammar recognizes this element name.
     */
    boolean recognize(String namespaceURI,String localName);

    /**
     * Gets the implementation class to use for the given class.
     */
    Class getDefaultImplementation(Class clazz);

    /**
     * Returns the schema model object for the grammar.
     */
    Grammar getGrammar() throws JAXBException;

    /**
     * Returns the object as an XMLSerializable.
     *
     * @param o the Object to be marshalled
     */
    XMLSerializable castToXMLSerializable(Object o);

    /**
     * Returns the object as a ValidatableObject.
     *
     * @param o the Object to be validated
     */
    ValidatableObject castToValidatableObject(Object o);
}
