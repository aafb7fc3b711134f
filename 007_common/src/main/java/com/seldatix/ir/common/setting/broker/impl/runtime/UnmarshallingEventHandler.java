package com.seldatix.ir.common.setting.broker.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Interface implemeted by a component that handles
 * unmarshalling of one element.
 * 
 * This interface is used by the implementation classes.
 */
public interface UnmarshallingEventHandler {
	
	/**
	 * Returns the object of which this handler was constructed.
	 */
	Object owner();
	
	/**
	 * Element and attribute callbacks come in enter/leave pairs, and text arrives between them.
	 */
	void enterElement(String ns, String local, String qname, Attributes atts) throws SAXException;
	void leaveElement(String ns, String local, String qname) throws SAXException;
	
    public void text( String text ) throws SAXException;
    
	void enterAttribute(String ns, String local, String qname) throws SAXException;
	void leaveAttribute(String ns, String local, String qname) throws SAXException;

	/**
	 * The nextState value gives the state this handler continues from after a child handler
	 * finishes.
	 */
	void leaveChild(int nextState) throws SAXException;
}
