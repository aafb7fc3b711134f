/*
 * Receives SAX-style callbacks for content: entering and leaving elements and attributes, text,
 * and leaving a child with a next-state number, plus an owner accessor that returns an Object;
 * each callback may throw SAXException.
 */
package com.seldatix.ir.common.setting.affilter.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public interface UnmarshallingEventHandler {

    Object owner();

    void enterElement( String nsUri, String localName, String qname,
            Attributes atts
     ) throws SAXException;
    void leaveElement( String nsUri, String localName, String qname
     ) throws SAXException;
    void text( String value ) throws SAXException;
    void enterAttribute( String nsUri, String localName, String qname ) throws SAXException;
    void leaveAttribute( String nsUri, String localName, String qname ) throws SAXException;

    // called when the child is about to be leaved.
    void leaveChild( int nextState ) throws SAXException;
}
