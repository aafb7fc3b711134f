package com.seldatix.ir.common.setting.mailreporter.impl.runtime;
import com.sun.tools.xjc.runtime.XMLSerializer;

import org.xml.sax.SAXException;

/**
  * Interface for generated classes that are serialized by the
  * runtime library.
  */
public interface XMLSerializable {

    /**
     * Writes child content only. Attributes and namespace URIs go through the two separate methods
     * below.
     */
    void serializeBody( XMLSerializer target ) throws SAXException;

    void serializeAttributes( XMLSerializer target ) throws SAXException;

    void serializeURIs( XMLSerializer w ) throws SAXException;
}
