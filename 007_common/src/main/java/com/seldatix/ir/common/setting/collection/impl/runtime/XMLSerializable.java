/*
 * Lets content write itself to an XML serializer in separate calls for body, attributes and
 * namespace URIs.
 */
package com.seldatix.ir.common.setting.collection.impl.runtime;
import com.sun.tools.xjc.runtime.XMLSerializer;

import org.xml.sax.SAXException;

public interface XMLSerializable {
    void serializeBody(XMLSerializer serializer) throws SAXException;

    void serializeAttributes(XMLSerializer serializer) throws SAXException;

    void serializeURIs(XMLSerializer serializer) throws SAXException;
}
