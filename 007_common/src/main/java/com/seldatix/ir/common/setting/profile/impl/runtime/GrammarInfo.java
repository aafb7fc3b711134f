/*
 * Declares what a binding grammar answers: unmarshaller handlers and root classes for element
 * names, probe points, default implementation classes, the MSV grammar, and casts to serializable
 * or validatable forms.
 */
package com.seldatix.ir.common.setting.profile.impl.runtime;
import com.sun.tools.xjc.runtime.UnmarshallingContext;

import com.sun.msv.grammar.Grammar;

import javax.xml.bind.JAXBException;

public interface GrammarInfo {
    UnmarshallingEventHandler createUnmarshaller(String uri, String local,UnmarshallingContext context);
    Class getRootElement(String uri,String local);
    String[] getProbePoints();
    boolean recognize(String namespaceURI,String localName);
    Class getDefaultImplementation(Class javaContentInterface);
    /**
     * Only getGrammar declares a checked exception; the other lookups declare none.
     */
    Grammar getGrammar() throws JAXBException;
    XMLSerializable castToXMLSerializable( Object o );
    ValidatableObject castToValidatableObject( Object o );
}
