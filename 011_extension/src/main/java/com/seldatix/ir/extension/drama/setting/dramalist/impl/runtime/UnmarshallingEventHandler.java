package com.seldatix.ir.extension.drama.setting.dramalist.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Receives SAX events for a certain element.
 */
public interface UnmarshallingEventHandler {
    
    /**
     * Called to maintain to java object.
     *
     * @return
     *      null maybe returned if this handler does not create
     *      any objects.
     */
    Object owner();
    
    /**
     * Called with the SAX data of an element this handler receives; throwing SAXException stops
     * unmarshalling.
     */
    void enterElement( String uri, String local, String qname, Attributes atts ) throws SAXException;
    void leaveElement( String uri, String local, String qname ) throws SAXException;
    /**
     * Receives character data between the enter and leave calls.
     */
    void text( String text ) throws SAXException;
    /**
     * Attributes are reported as their own enter/leave pair, separate from the Attributes given to
     * enterElement.
     */
    void enterAttribute( String uri, String local, String qname ) throws SAXException;
    void leaveAttribute( String uri, String local, String qname ) throws SAXException;
    /**
     * Called when a child element is finished successfully.
     *
     * @param idx_to_be_activated
     *      This is the index of the child unmarshaller to be 
     *      activated next. Set to -1 if the handler finishes 
     *      its job without receiving any further event.
     */
    void leaveChild( int idx_to_be_activated ) throws SAXException;
}
