package com.seldatix.ir.common.setting.settinglist.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Callback interface for processing various SAX2 events.
 */
public interface UnmarshallingEventHandler
{
    /** Returns the Java object to be unmarshalled by this handler. */
    Object owner();


    /** Handles the "start element" event. */
    void enterElement(String uri, String local, String qname, Attributes atts) throws SAXException;

    /** Handles the "end element" event. */
    void leaveElement(String uri, String local, String qname) throws SAXException;



    /** Handles the "text" event. */
    void text( String value ) throws SAXException;



    /** Handles the "enter attribute" event. */
    void enterAttribute( String uri, String local, String qname ) throws SAXException;

    /** Handles the "leave attribute" event. */
    void leaveAttribute( String uri, String local, String qname ) throws SAXException;

    /** Handles the "leave child element" event. */
    void leaveChild( int nextState ) throws SAXException;
}
