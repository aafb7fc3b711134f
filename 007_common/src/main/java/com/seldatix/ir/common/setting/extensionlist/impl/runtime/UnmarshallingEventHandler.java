package com.seldatix.ir.common.setting.extensionlist.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Interpreter of a SAX event-sequence.
 * 
 *  For every object that is being unmarshalled, there is one instance
 * of the UnmarshallingEventHandler being assigned. This handler
 * is responsible of interpreting a well-formed SAX event stream
 * that corresponds to the object to be unmarshalled.
 * 
 */
public interface UnmarshallingEventHandler {

    /**
     * Returns the owner object --- an object that this event handler
     * is going to fill with content.
     * 
     * @return
     *      never null.
     */
    Object owner();



    /**
     * Start of an element.
     */
    void enterElement(String ns, String local, String qname, Attributes atts) throws SAXException;

    /**
     * End of an element.
     */
    void leaveElement(String ns, String local, String qname) throws SAXException;

    /**
     * Character event.
     */
    void text(String value) throws SAXException;


    /**
     * Receives an "enter" event of attribute wildcard.
     */
    void enterAttribute(String ns, String local, String qname) throws SAXException;

    /**
     * Receives an "leave" event of attribute wildcard.
     */
    void leaveAttribute(String ns, String local, String qname) throws SAXException;

    /**
     * Notifies that a child has left.
     * 
     * @param nextState
     *      The state to move to after the child.
     */
    void leaveChild(int nextState) throws SAXException;
}
