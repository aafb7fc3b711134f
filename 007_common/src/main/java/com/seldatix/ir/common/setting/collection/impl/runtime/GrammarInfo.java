/*
 * Declares the lookups an unmarshalling runtime needs from a schema: element names to handlers and
 * root classes, content interfaces to implementations, the grammar itself, and casts for
 * serialization and validation.
 */
package com.seldatix.ir.common.setting.collection.impl.runtime;
import com.sun.tools.xjc.runtime.UnmarshallingContext;

import com.sun.msv.grammar.Grammar;

import javax.xml.bind.JAXBException;

public interface GrammarInfo {
    UnmarshallingEventHandler createUnmarshaller(String uri, String local, UnmarshallingContext context);

    Class getRootElement(String uri, String local);

    String[] getProbePoints();

    boolean recognize(String uri, String local);

    Class getDefaultImplementation(Class content);

    Grammar getGrammar() throws JAXBException;

    XMLSerializable castToXMLSerializable(Object object);

    ValidatableObject castToValidatableObject(Object object);
}
