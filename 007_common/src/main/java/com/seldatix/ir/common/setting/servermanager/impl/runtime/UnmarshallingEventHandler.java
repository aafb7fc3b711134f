package com.seldatix.ir.common.setting.servermanager.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This object is to be implemented/replaced by the actual unmarshaller
 * implementation.
 * A UnmarshallingEventHandler gets called back by a data source
 * (like the <code>SAXUnmarshallerHandler</code>) and constructs
 * in-memory java-content-tree.
 */
public interface UnmarshallingEventHandler {
	/**
	 * Gets the current object that is being filled by this event handler.
	 */
    Object owner();
	
    /**
     * Begins a new element.
     */
    void enterElement(
    		String ns, String localName,
    		String qName, Attributes atts ) throws SAXException;
	
    /**
     * Ends an element.
     */
    void leaveElement(
    		String ns, String localName,
    		String qName ) throws SAXException;
	
    /**
     * Begins a new attribute.
     */
    void enterAttribute(
    		String ns, String localName,
    		String qName) throws SAXException;
	
    /**
     * Ends an attribute.
     */
    void leaveAttribute(
    		String ns, String localName,
    		String qName ) throws SAXException;
	
    /**
     * Gives the text value.
     */
    void text(String literal) throws SAXException;
	
    /**
     * Called when a child object is completely unmarshalled.
     */
    void leaveChild(int nextState) throws SAXException;
}
