/*
 * Lets an object write itself to an XML serializer through three separate calls: its body, its
 * attributes and its namespace URIs.
 */
package com.seldatix.ir.extension.drama.setting.dramalist.impl.runtime;
import com.sun.tools.xjc.runtime.XMLSerializer;

import org.xml.sax.SAXException;

/**
 * Allows a Java object to serialize itself.
 */
public interface XMLSerializable {

    void serializeBody( XMLSerializer context ) throws SAXException;
    void serializeAttributes( XMLSerializer context ) throws SAXException;
    void serializeURIs( XMLSerializer context ) throws SAXException;
}
