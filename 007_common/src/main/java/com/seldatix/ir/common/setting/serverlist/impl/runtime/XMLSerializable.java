package com.seldatix.ir.common.setting.serverlist.impl.runtime;
import com.sun.tools.xjc.runtime.XMLSerializer;

import org.xml.sax.SAXException;

/**
 * Implemented by generated classes, this interface enables
 * a generated class to write itself out into a SAX ContentHandler.
 * 
 * This is an optional capability of PV classes, so they
 * still won't implement this interface. So one has to use
 * the castToXMLSerializable method to cast.
 * 
 */
public interface XMLSerializable
{
    /**
     * Called to write out the body of the element.
     */
    void serializeBody( XMLSerializer target ) throws SAXException;
    
    /**
     * Called to write out the rest of the attributes.
     */
    void serializeAttributes( XMLSerializer target ) throws SAXException;
    
    /**
     * This is a third write callback beside body and attributes. All three write to the same
     * XMLSerializer and report failure only as SAXException.
     */
    void serializeURIs( XMLSerializer target ) throws SAXException;
}
