/*
 * Describes a set of schema-bound classes to the unmarshalling runtime. It looks up handlers and
 * root classes by namespace URI and local name, supplies the MSV grammar, and casts objects to the
 * serialization and validation interfaces.
 */
package com.seldatix.ir.common.setting.datasource.impl.runtime;
import com.sun.tools.xjc.runtime.UnmarshallingContext;

import com.sun.msv.grammar.Grammar;

import javax.xml.bind.JAXBException;

public interface GrammarInfo {
	UnmarshallingEventHandler createUnmarshaller( String uri, String local, UnmarshallingContext context );
	Class getRootElement( String uri, String local );
	String[] getProbePoints();
	boolean recognize( String uri, String local );
	Class getDefaultImplementation( Class i );
	/**
	 * Callers must handle JAXBException when the grammar cannot be obtained.
	 */
	Grammar getGrammar() throws JAXBException;
	
	public XMLSerializable castToXMLSerializable( Object o );
	public ValidatableObject castToValidatableObject( Object o );
}
