/*
 * Implemented by objects that write themselves to an XMLSerializer through three separate calls,
 * for body, attributes and namespace URIs, each able to throw SAXException.
 */
package com.seldatix.ir.common.setting.affilter.impl.runtime;
import com.sun.tools.xjc.runtime.XMLSerializer;

import org.xml.sax.SAXException;

public interface XMLSerializable {

    public void serializeBody( XMLSerializer context ) throws SAXException;
    public void serializeAttributes(XMLSerializer context) throws SAXException;
    public void serializeURIs( XMLSerializer context ) throws SAXException;
}
