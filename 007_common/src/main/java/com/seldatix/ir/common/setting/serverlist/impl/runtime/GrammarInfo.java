package com.seldatix.ir.common.setting.serverlist.impl.runtime;
import com.sun.tools.xjc.runtime.UnmarshallingContext;

import com.sun.msv.grammar.Grammar;

import javax.xml.bind.JAXBException;

/**
 * provides runtime information for one schema.
 * 
 * This interface is implemented by generated code.
 */
public interface GrammarInfo {
    /**
     * @return
     *     Always non-null. UnmarshallingEventHandler
     */
    UnmarshallingEventHandler createUnmarshaller( String uri, String localName, UnmarshallingContext context );
    /**
     * Returns the ID of the content interface from the name of the root element.
     * @param nsUri Namespace URI
     * @param localName Local name
     * @return null if failed to recognize the content interface.
     */
    Class getRootElement( String nsUri, String localName );
    
    /**
     * Returns the ID of probe points.
     * 
     * @return Array of Strings. Always non-null. Can have 0 probe points.
     */
    String[] getProbePoints();
    
    /**
     * Check if the schema understands the root element.
     * 
     * <p>
     * This check is used to process multiple schemas in a concatinated
     * form correctly.
     */
    boolean recognize(String nsUri,String localName);
    
    /**
     * Returns the default implementation class of the given content interface.
     */
    Class getDefaultImplementation( Class contentInterface );
    
    
    /**
     * Returns a grammar implied by the grammar information
     */
    Grammar getGrammar() throws JAXBException;
        
    // helper methods to check cast.
    XMLSerializable castToXMLSerializable( Object o );
    /**
     * The cast helpers take a plain Object because, as the XMLSerializable note says, generated
     * classes may not implement these interfaces. Callers therefore go through these methods
     * rather than a Java cast.
     */
    ValidatableObject castToValidatableObject( Object o );
}
