package com.seldatix.ir.common.setting.broker.impl.runtime;
import com.sun.tools.xjc.runtime.XMLSerializer;

import org.xml.sax.SAXException;

/**
 * Interface to be implemented by the Impl class to indicate
 * that it can be serialized to a XML stream.
 * 
 * This interface is used by the implementation classes. 
 */
public interface XMLSerializable {
	/**
	 * Serialization is split into three calls, so that URIs, attributes and body content are each
	 * written in their own pass.
	 */
	public void serializeBody( XMLSerializer context ) throws SAXException; 
	public void serializeAttributes( XMLSerializer context ) throws SAXException;

	public void serializeURIs( XMLSerializer context ) throws SAXException; 
}
