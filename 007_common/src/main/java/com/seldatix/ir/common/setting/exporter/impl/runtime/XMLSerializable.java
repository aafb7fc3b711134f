package com.seldatix.ir.common.setting.exporter.impl.runtime;
import com.sun.tools.xjc.runtime.XMLSerializer;

import org.xml.sax.SAXException;

/**
 * Implemented by generated classes so that they can be marshalled.
 */
public interface XMLSerializable
{
	/**
	 * Serializes the body of this object to XML.
	 */
	public void serializeBody(XMLSerializer target)
	throws SAXException;

	/**
	 * Serializes "attribute=value" portion of this object to XML.
	 */
	 void serializeAttributes(XMLSerializer target)
	 throws SAXException;

     /**
	 * Serializes the namespace URIs used by this object. 
	 */
     void serializeURIs(XMLSerializer target)
	 throws SAXException;
}
