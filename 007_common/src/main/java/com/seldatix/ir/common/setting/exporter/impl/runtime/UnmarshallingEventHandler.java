package com.seldatix.ir.common.setting.exporter.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Interface that abstracts the actual unmarshaller.
 *
 * There is a correspondence between the enter*(), leave*() calls and
 * the corresponding SAX events. For example, enterElement, leaveElement methods
 * are only called when a corresponding startElement/endElement SAX methods
 * are called.
 */
public interface UnmarshallingEventHandler {
    /** returns the object being unmarshalled. */
    Object owner();

    /**
     * Paired with leaveElement for the same element; qname is the raw, possibly prefixed SAX name.
     */
    void enterElement( String nsUri, String local, String qname, Attributes atts ) throws SAXException;
    void leaveElement( String nsUri, String local, String qname ) throws SAXException;

    /** called only when the child became done.
     * This is an advice that the caller can make use of.
     */
    void leaveChild(int nextState) throws SAXException;
    
    /**
     * Attributes get their own enter/leave pair, separate from the element events.
     */
    void enterAttribute( String nsUri, String local, String qname ) throws SAXException;
    void leaveAttribute( String nsUri, String local, String qname ) throws SAXException;
    /**
     * Receives character data for whatever element or attribute is currently entered.
     */
    void text(String value) throws SAXException;
}
