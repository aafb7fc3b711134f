package com.seldatix.ir.common.setting.dbwatcherlist.impl.runtime;
import com.sun.tools.xjc.runtime.XMLSerializer;

import org.xml.sax.SAXException;

/**
 * This interface is implemented by objects that can serialize themselves.
 * 
 * This interface is used to generate XML fragments
 * that match this interface.
 */
public interface XMLSerializable {

	/**
	 * Writes this object's element content.
	 */
	void serializeBody(XMLSerializer target)		throws SAXException;
	
	/**
	 * Writes this object's attributes.
	 */
	void serializeAttributes(XMLSerializer target)	throws SAXException;
	
	/**
	 * Declares the namespace URIs this object uses.
	 */
	void serializeURIs(XMLSerializer target)		throws SAXException;
}
