package com.seldatix.ir.common.setting.serverlist.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Interface that receives SAX events from the parser and build objects.
 * 
 * 
 */
public interface UnmarshallingEventHandler {
    /**
     * Gets the object that this event handler is feeding.
     */
    Object owner();
    
    /**
     * Element callbacks come in enter/leave pairs identified by uri, local name and qname. Only
     * enterElement receives the attributes.
     */
    void enterElement( String uri, String local, String qname, Attributes atts )
        throws SAXException;
    void leaveElement( String uri, String local, String qname )
        throws SAXException;
    /**
     * This method is only called for string contents.
     */
    void text( String value )
        throws SAXException;
    /**
     * enterAttribute gets no value. Its paired leaveAttribute is documented as called only for
     * string types.
     */
    void enterAttribute( String uri, String local, String qname )
        throws SAXException;
    /**
     * This method is only called for string types.
     */
    void leaveAttribute( String uri, String local, String qname )
        throws SAXException;
    /**
     * Called immediately before the child element finishes.
     */
    void leaveChild( int nextState )
        throws SAXException;
}
