package com.seldatix.ir.common.setting.servermanager.impl.runtime;
import com.sun.tools.xjc.runtime.UnmarshallingContext;

import com.sun.msv.grammar.Grammar;

import javax.xml.bind.JAXBException;

/**
 * An interface for JAXB RI to access the ContentModel-RED information.
 * <p>
 * User applications should NEVER need to use this interface.
 */
public interface GrammarInfo {
	
	/**
	 * Creates the handler that builds content for the element named by uri and local.
	 */
	UnmarshallingEventHandler createUnmarshaller(
		String uri, String local,UnmarshallingContext context );
	
	/**
	 * Maps an element name to its bound root class.
	 */
	Class getRootElement( String uri, String local );
	
	String[] getProbePoints();
	
	/**
	 * Tells whether this grammar recognizes an element name.
	 */
	boolean recognize( String uri, String localName );
	
	Class getDefaultImplementation( Class javaIntf );
	
	/**
	 * Returns the grammar of this object model.
	 */
	Grammar getGrammar() throws JAXBException;
	
	/**
	 * Obtains the XMLSerializable that corresponds to an instance of
	 * java-content-tree.
	 */
	XMLSerializable castToXMLSerializable( Object content );
	
	/**
	 * Validation counterpart of castToXMLSerializable.
	 */
	ValidatableObject castToValidatableObject( Object content );
}
