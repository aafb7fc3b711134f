/*
 * Writes an object to an XMLSerializer through three separate calls, for body, attributes and
 * namespace URIs, each of which may throw SAXException.
 */
package com.seldatix.ir.common.setting.serversetting.impl.runtime;
import com.sun.tools.xjc.runtime.XMLSerializer;

import org.xml.sax.SAXException;

public interface XMLSerializable
{
  void serializeBody(XMLSerializer xmlserializer)
    throws SAXException;
  void serializeAttributes(XMLSerializer xmlserializer)
    throws SAXException;
  void serializeURIs(XMLSerializer xmlserializer)
    throws SAXException;
}
