/*
 * Writes an object to an XMLSerializer through three separate calls, one each for body content,
 * attributes and namespace URIs.
 */
package com.seldatix.ir.common.setting.failoversetting.impl.runtime;
import com.sun.tools.xjc.runtime.XMLSerializer;

import org.xml.sax.SAXException;

public interface XMLSerializable {
	void serializeBody(XMLSerializer target) throws SAXException;
	void serializeAttributes( XMLSerializer target) throws SAXException;
	void serializeURIs(XMLSerializer target) throws SAXException;
}
