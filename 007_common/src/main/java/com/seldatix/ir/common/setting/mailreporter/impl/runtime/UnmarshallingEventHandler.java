package com.seldatix.ir.common.setting.mailreporter.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
  * Class UnmarshallingEventHandler serves to implement handler for 
  * the events that we've encountered on valid stream
  * 
  */
public interface UnmarshallingEventHandler {
    
    /** Return unmarshalled object */
    Object owner();

//
// State Machine driven unmarshalling
//

    /** State Machine driven unmarshalling. */
    void enterElement(String nsUri, String localName, String qname, Attributes atts)
        throws SAXException;

    /**
     * Closes the element opened by the matching enterElement. Calls nest in document order.
     */
    void leaveElement(String nsUri, String localName, String qname)
        throws SAXException;
    
    void text(String text) throws SAXException;

    void enterAttribute(String nsUri, String localName, String qName) throws SAXException;
    
    void leaveAttribute(String nsUri, String localName, String qName) throws SAXException;
    
    /**
     * Called when a child handler hands control back. nextState is the state this handler resumes
     * from.
     */
    void leaveChild(int nextState) throws SAXException;
}
