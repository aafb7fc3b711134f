/*
 * Declares what a grammar description supplies to the runtime: unmarshaller creation and
 * root-class lookup keyed by two strings, probe points, default implementation classes, the MSV
 * Grammar, and casts to serialization and validation types.
 */
package com.seldatix.ir.common.setting.serversetting.impl.runtime;
import com.sun.tools.xjc.runtime.UnmarshallingContext;

import com.sun.msv.grammar.Grammar;

import javax.xml.bind.JAXBException;

public interface GrammarInfo {
	UnmarshallingEventHandler createUnmarshaller(String s, String s1, UnmarshallingContext unmarshallingcontext);
	
	Class getRootElement(String s, String s1);
	
	String[] getProbePoints();
	boolean recognize(String s, String s1);
	
	Class getDefaultImplementation(Class class1);
	Grammar getGrammar() throws JAXBException;
	
	XMLSerializable castToXMLSerializable(Object obj);
	ValidatableObject castToValidatableObject(Object obj);
}
