/*
 * Receives SAX-style events while unmarshalling: element entry and exit, text, attribute entry and
 * exit, and child completion identified by an int, while owner() exposes the associated object.
 */
package com.seldatix.ir.common.setting.serversetting.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public interface UnmarshallingEventHandler {
	Object owner();
	
	void enterElement(String s, String s1, String s2, Attributes attributes) throws SAXException;
	void leaveElement(String s, String s1, String s2) throws SAXException;
	
	void text(String s) throws SAXException;
	void enterAttribute(String s, String s1, String s2) throws SAXException;
	void leaveAttribute(String s, String s1, String s2) throws SAXException;
	
	void leaveChild(int i) throws SAXException;
}
