/*
 * Receives SAX-style callbacks for element entry and exit, attribute entry and exit, and text
 * during unmarshalling; each callback may throw SAXException.
 */
package com.seldatix.ir.common.setting.failoversetting.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public interface UnmarshallingEventHandler {

	Object owner();
	
	
	// element callbacks
	void enterElement( String ns, String local, String qname, Attributes atts ) throws SAXException;
	void leaveElement( String ns, String local, String qname ) throws SAXException;
	void text( String text ) throws SAXException;
	void enterAttribute( String ns, String local, String qname ) throws SAXException;
	void leaveAttribute( String ns, String local, String qname ) throws SAXException;
	/**
	 * Takes an int state to continue from after a child finishes; what each number means is left
	 * to the implementation.
	 */
	void leaveChild( int nextState ) throws SAXException;
}
