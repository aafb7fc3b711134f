package com.seldatix.ir.common.setting.datasource.impl.runtime;
import com.sun.tools.xjc.runtime.XMLSerializer;

import org.xml.sax.SAXException;

/**
 * Object interface that it's well-defined enough to be marshalled
 * back to XML by itself.
 */
public interface XMLSerializable
{
	/**
	 * Serializes the contents except that of attributes.
	 */
	void serializeBody( XMLSerializer target ) throws SAXException;
	
	/**
	 * Serializes the attributes.
	 */
	void serializeAttributes( XMLSerializer target ) throws SAXException;
	
	/**
	 * Emits the namespace URIs the object needs, apart from body and attribute output.
	 */
	void serializeURIs( XMLSerializer target ) throws SAXException;
}
