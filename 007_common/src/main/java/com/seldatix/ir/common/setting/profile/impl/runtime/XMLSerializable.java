/*
 * Declares three separate writes to an XMLSerializer, for body, attributes and namespace URIs;
 * each may throw SAXException and none returns a value.
 */
package com.seldatix.ir.common.setting.profile.impl.runtime;
import com.sun.tools.xjc.runtime.XMLSerializer;

import org.xml.sax.SAXException;

public interface XMLSerializable {
    void serializeBody( XMLSerializer context) throws SAXException;
    void serializeAttributes( XMLSerializer context)            throws SAXException;
    void serializeURIs( XMLSerializer context) throws org.xml.sax.SAXException;
}
