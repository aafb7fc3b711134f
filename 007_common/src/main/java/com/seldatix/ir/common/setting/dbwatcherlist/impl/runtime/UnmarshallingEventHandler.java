package com.seldatix.ir.common.setting.dbwatcherlist.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Receives SAX-like unmarshalling events for a single object.
 */
public interface UnmarshallingEventHandler {

	/**
	 * Gets the object unmarshalled by this unmarshaller.
	 * 
	 * Once the user feeds the whole document to this unmarshaller,
	 * the user can access the content tree by using this method.
	 */
	public Object owner();

	/** Enters an element. */
	public void enterElement(String nsUri, String localName, String qname, Attributes atts)
			throws SAXException;

	/** Leaves an element. */
	public void leaveElement(String nsUri, String localName, String qname) throws SAXException;

	/** Enters an attribute. */
	public void enterAttribute(String nsUri, String localName, String qname)
			throws SAXException;

	/** Leaves an attribute. */
	public void leaveAttribute(String nsUri, String localName, String qname)
			throws SAXException;

	/** Processes text. */
	public void text(String value) throws SAXException;

	/**
	 * Handles the event when a child object is fully unmarshalled.
	 */
	public void leaveChild(int nextState) throws SAXException;

}
