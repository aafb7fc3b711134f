/*
 * Receives SAX-style events for the object returned by owner(): element entry and exit, text, and
 * attribute entry and exit. leaveChild is called with an integer next state, and any callback may
 * stop parsing by throwing a SAX exception.
 */
package com.seldatix.ir.common.setting.collection.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public interface UnmarshallingEventHandler {
    Object owner();

    void enterElement(String uri, String local, String qname, Attributes attributes)
            throws SAXException;

    void leaveElement(String uri, String local, String qname) throws SAXException;

    void text(String text) throws SAXException;

    void enterAttribute(String uri, String local, String qname) throws SAXException;

    void leaveAttribute(String uri, String local, String qname) throws SAXException;

    void leaveChild(int nextState) throws SAXException;
}
