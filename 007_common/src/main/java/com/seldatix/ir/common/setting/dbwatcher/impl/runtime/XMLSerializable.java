package com.seldatix.ir.common.setting.dbwatcher.impl.runtime;
import com.sun.tools.xjc.runtime.XMLSerializer;

import org.xml.sax.SAXException;

/**
 * Implemented by generated classes whose content can be written
 * out through an {@link XMLSerializer}.
 */
public interface XMLSerializable {
	/**
	 * Content, attributes and namespace URIs are each emitted by their own call.
	 */
	void serializeBody( XMLSerializer context ) throws SAXException;
	void serializeAttributes( XMLSerializer context ) throws SAXException;
	void serializeURIs( XMLSerializer context ) throws SAXException;
}
