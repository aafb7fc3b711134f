package com.seldatix.ir.common.setting.datasource.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Event receiver that defines interfaces for the SAX unmarshalling
 * process.
 */
public interface UnmarshallingEventHandler
{
	/**
	 * Returns the object that owns this handler.
	 */
	Object owner();
	
	void enterElement( String ns, String local, String qname, Attributes atts ) throws SAXException;
	void leaveElement( String ns, String local, String qname ) throws SAXException;
	
	/**
	 * Receives character data of the current element or attribute.
	 */
	void text( String str ) throws SAXException;

	/**
	 * Called when an attribute starts.
	 */
	void enterAttribute( String ns, String local, String qname ) throws SAXException;
	
	/**
	 * Called when an attribute ends.
	 */
	void leaveAttribute( String ns, String local, String qname ) throws SAXException;
	
	/**
	 * Called on the parent with the state to resume in once a child handler finishes.
	 */
	void leaveChild( int nextState ) throws SAXException;
}
