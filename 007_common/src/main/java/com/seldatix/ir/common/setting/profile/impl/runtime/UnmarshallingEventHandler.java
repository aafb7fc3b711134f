/*
 * Declares the callbacks a handler receives while XML is read: element and attribute boundaries,
 * text, and leaveChild with an int state, plus owner() returning an Object.
 */
package com.seldatix.ir.common.setting.profile.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public interface UnmarshallingEventHandler {
    
		Object owner();	
    /**
     * Only enterElement gets the SAX Attributes; the leave and attribute callbacks get names
     * alone.
     */
    void enterElement( String namespaceURI,String localName,String qname, Attributes atts)throws SAXException;
    void leaveElement( String namespaceURI,String localName,String qname )            throws SAXException;
    void text(  String value ) throws SAXException;    
    void enterAttribute(               String namespaceURI,                               String localName,                               String qname)            throws SAXException;
    void leaveAttribute(               String namespaceURI,                               String localName,                               String qname)            throws SAXException;
    void leaveChild( int nextState )            throws SAXException;
}
