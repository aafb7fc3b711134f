package com.seldatix.ir.common.setting.servermanager.impl.runtime;
import com.sun.tools.xjc.runtime.XMLSerializer;

import org.xml.sax.SAXException;

/**
 * This interface is implemented by JAXB classes<br>
 * that can be marshalled.
 *
 */
public interface XMLSerializable {
	
	/**
	 * Body, attributes and namespace URIs are written through separate calls to the same
	 * serializer.
	 */
	void serializeBody(XMLSerializer target) throws SAXException;
	void serializeAttributes(XMLSerializer target) throws SAXException;
	void serializeURIs(XMLSerializer target) throws SAXException;
}
