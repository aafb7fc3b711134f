package com.seldatix.ir.common.setting.extensionlist.impl.runtime;
import com.sun.tools.xjc.runtime.XMLSerializer;

import org.xml.sax.SAXException;

/**
 * Interface implemented by JAXB objects that support marshalling.
 * 
 */
public interface XMLSerializable {
    /**
     * Writes the inside of the element representation.
     * This method writes elements, texts, and text wildcards.
     * 
     * @exception SAXException
     *      if this method throws an exception, then the serialization
     *      process is aborted and the exception is propergated up,
     *      without any error handling at all. Therefore, in most cases this
     *      exception type is interpreted as an unrecoverable error.
     */
    void serializeBody(XMLSerializer target) throws SAXException;

    /**
     * Writes the attributes of the element representation.
     *  
     * @exception SAXException
     *      if this method throws an exception, then the serialization
     *      process is aborted and the exception is propergated up,
     *      without any error handling at all. Therefore, in most cases this
     *      exception type is interpreted as an unrecoverable error.
     */
    void serializeAttributes(XMLSerializer target) throws SAXException;

    /**
     * Let the object declare namespace URIs.
     * 
     * This process needs to be separated from the
     * other serialize* methods, because it has to happen
     * before the first startElement is fired.
     * 
     * @exception SAXException
     *      if this method throws an exception, then the serialization
     *      process is aborted and the exception is propergated up,
     *      without any error handling at all. Therefore, in most cases this
     *      exception type is interpreted as an unrecoverable error.
     */
    void serializeURIs(XMLSerializer target) throws SAXException;
}
