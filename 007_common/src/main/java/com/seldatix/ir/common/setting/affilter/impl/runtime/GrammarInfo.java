/*
 * Declares the lookups an unmarshaller uses for one schema: element names to handlers and root
 * classes, content interfaces to default implementations, the grammar itself, and casts to the
 * serializable and validatable views.
 */
package com.seldatix.ir.common.setting.affilter.impl.runtime;
import com.sun.tools.xjc.runtime.UnmarshallingContext;

import com.sun.msv.grammar.Grammar;

import javax.xml.bind.JAXBException;

public interface GrammarInfo {
	UnmarshallingEventHandler createUnmarshaller(String namespaceUri, String localName, UnmarshallingContext context);

	Class getRootElement(String namespaceUri, String localName);

	String[] getProbePoints();

	boolean recognize(String namespaceUri, String localName);

	Class getDefaultImplementation(Class javaContentInterface);

	Grammar getGrammar() throws JAXBException;

	XMLSerializable castToXMLSerializable(Object o);

	ValidatableObject castToValidatableObject(Object o);
}
