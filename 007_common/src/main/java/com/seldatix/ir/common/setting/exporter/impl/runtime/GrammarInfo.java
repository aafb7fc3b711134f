package com.seldatix.ir.common.setting.exporter.impl.runtime;
import com.sun.tools.xjc.runtime.UnmarshallingContext;

import com.sun.msv.grammar.Grammar;

import javax.xml.bind.JAXBException;

/**
 * Grammar-specific information needed to unmarshal, marshal and validate
 * the generated classes.
 */
public interface GrammarInfo {
    /** creates a new unmarshaller for the new element begin. */
    UnmarshallingEventHandler createUnmarshaller( String uri, String local, UnmarshallingContext context );
    /** Returns the class bound to the given root element name. */
    Class getRootElement(String uri, String localName);
    /** returns all the usages of op:root().
     * @return String[2*n] of URI/localName pair
      */
    String[] getProbePoints();

    /** Checks if the specified element can be recognized as a part of
     * this GrammarInfo, so that an appropriate implementation structure
     * can receive this element.
     */
    boolean recognize( String nsUri, String localName );

    /** returns the implementation class for the given interface class.
     *
     * The returned class is a class that implements the given interface.
     */
    Class getDefaultImplementation(Class theInterface);

    /**
     * Gets the underlying grammar.
     * 
     * @exception JAXBException
     *      If the grammar object cannot be prepared correctly,
     *      a JAXBException will be thrown.
     */
    Grammar getGrammar() throws JAXBException;

    /**
     * Dynamically casts an object to XMLSerializable if the passed object
     * is a JAXB-generated class which has a XMLSerializable interface.
     *
     * @param   jaxbObject
     *      An object of JAXB-generated class. If it is not, the method
     *      must throw a ClassCastException.
     * @return
     *      the object passed as the parameter but with the cast operator,
     *      so that its XMLSerializable interface can be then called.
     * @throws ClassCastException
     *      if the passed object does not have the XMLSerializable interface.      
     */
    XMLSerializable castToXMLSerializable(Object jaxbObject);
    
    /**
     * Dynamically casts an object to ValidatableObject if the passed object
     * is a JAXB-generated class which has a ValidatableObject interface.
     *
     * @param   jaxbObject
     *      An object of JAXB-generated class. If it is not, the method
     *      must throw a ClassCastException.
     * @return
     *      the object passed as the parameter but with the cast operator,
     *      so that its ValidatableObject interface can be then called.
     * @throws ClassCastException
     *      if the passed object does not have the ValidatableObject interface.
     */
    ValidatableObject castToValidatableObject(Object jaxbObject);

}
