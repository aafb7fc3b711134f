package com.seldatix.ir.common.setting.broker.impl.runtime;
import com.sun.tools.xjc.runtime.UnmarshallingContext;

import com.sun.msv.grammar.Grammar;

import javax.xml.bind.JAXBException;

/**
 * method call interface, which must be implemented in 
 * RuntimeXXXImpl classes.
 * 
 * This interface is used by the implementation classes.
 */
public interface GrammarInfo
{
    /**
     * The root element is looked up by namespace URI and local name only, so the prefix plays no
     * part.
     */
    public UnmarshallingEventHandler createUnmarshaller( String uri, String localName, UnmarshallingContext context );
    public Class getRootElement( String uri, String localName );
    public String [] getProbePoints();
    public boolean recognize( String uri, String localName );
    public Class getDefaultImplementation( Class javaInterface );
    
    /**
     * This is the only member here that is declared to throw JAXBException.
     */
    public Grammar getGrammar() throws JAXBException;
    public XMLSerializable castToXMLSerializable( Object o );
    public ValidatableObject castToValidatableObject( Object o );
    
}
