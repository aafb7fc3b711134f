package com.seldatix.ir.common.setting.settinglist.impl.runtime;
import com.sun.tools.xjc.runtime.XMLSerializer;

import org.xml.sax.SAXException;

/**
 * An object that can be written out to an XMLSerializer.
 */
public interface XMLSerializable
{
    /** Marshals body events. */
    void serializeBody(XMLSerializer target) throws SAXException;

    /** Marshals attribute events. */
    void serializeAttributes(XMLSerializer target) throws SAXException;

    /** Marshals namespace URI events. */
    void serializeURIs(XMLSerializer target) throws SAXException;
}
