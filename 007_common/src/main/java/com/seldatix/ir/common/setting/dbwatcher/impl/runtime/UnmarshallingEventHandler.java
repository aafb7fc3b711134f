package com.seldatix.ir.common.setting.dbwatcher.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * One handler is created per object being unmarshalled, and it receives the parsing events for
 * that object's content. All names passed in must be interned, which lets implementations compare
 * them with == instead of equals. A name built at runtime without intern() can therefore leave a
 * known element or attribute unrecognised. leaveChild is called once a child object is finished,
 * with the state to continue from. Any method may throw SAXException, and after that the handler
 * stays in an error state.
 */
public interface UnmarshallingEventHandler {
    /**
     * @return
     *      object that this handler intends to unmarshal.
     */
    Object owner();

    /**
     * Called when a new element is found.
     * 
     * @param   nsUri
     *      The namespace URI of the element.
     *      This string has to be interned.
     * @param   localName
     *      The local name of the element.
     *      This string has to be interned.
     * @param   qName
     *      can be either "(typePrefix):(typeLocalName)" or "(tagPrefix):(tagLocalName)".
     *      For example, in the collapsed form, it returns "name:nameType".
     *      This string has to be interned.
     * @throws SAXException
     *      if any error occurs or if the handler is left in the
     *      error state.
     */
    void enterElement( String nsUri, String localName, String qName, Attributes atts ) throws SAXException;

    /**
     * Called when the processing of this object is finished.
     * 
     * @param   nsUri
     *      See {@link #enterElement(String,String,String,Attributes)}.
     * @param   localName
     *      See {@link #enterElement(String,String,String,Attributes)}.
     * @param   qName
     *      See {@link #enterElement(String,String,String,Attributes)}.
     *      
     * @throws SAXException
     *      if any error occurs or if the handler is left in the
     *      error state.
     */
    void leaveElement( String nsUri, String localName, String qName ) throws SAXException;

    /**
     * Called to process characters in the body.
     * 
     * @throws SAXException
     *      if any error occurs or if the handler is left in the
     *      error state.
     */
    void text( String text ) throws SAXException;

    /**
     * Called before an attribute is unmarshalled.
     * 
     * @param   nsUri
     *      The namespace URI of the attribute.
     *      This string has to be interned.
     * @param   localName
     *      The local name of the attribute.
     *      This string has to be interned.
     * @param   qName
     *      can be either "(typePrefix):(typeLocalName)" or "(tagPrefix):(tagLocalName)".
     *      For example, in the collapsed form, it returns "name:nameType".
     *      This string has to be interned.
     * @throws SAXException
     *      if any error occurs or if the handler is left in the
     *      error state.
     */
    void enterAttribute( String nsUri, String localName, String qName ) throws SAXException;

    /**
     * Called after an attribute is unmarshalled.
     * 
     * @param   nsUri
     *      See {@link #enterAttribute(String,String,String)}.
     * @param   localName
     *      See {@link #enterAttribute(String,String,String)}.
     * @param   qName
     *      See {@link #enterAttribute(String,String,String)}.
     * @throws SAXException
     *      if any error occurs or if the handler is left in the
     *      error state.
     */
    void leaveAttribute( String nsUri, String localName, String qName ) throws SAXException;

    /**
     * Called after the i-th child object (starting from 0) is unmarshalled.
     * 
     * @throws SAXException
     *      if any error occurs or if the handler is left in the
     *      error state.
     */
    void leaveChild( int nextState ) throws SAXException;
}
