package com.seldatix.ir.common.setting.mailreporter.impl.runtime;
import com.sun.tools.xjc.runtime.UnmarshallingContext;

import com.sun.msv.grammar.Grammar;

import javax.xml.bind.JAXBException;

/**
  * The interface is used by the UnmarshallingContext to recognize 
  * class/element mapping defined at the schema; runtime class and 
  * grammar class implements it.
  * 
  */
public interface GrammarInfo {
    /**
      * Create root unmarshaller for the element (nsUri, localName).
      */
    UnmarshallingEventHandler createUnmarshaller( String nsUri, String localName, UnmarshallingContext context );

    /**
      * Return the class of the root object created for the element
      * (nsUri, localName).
      */
    Class getRootElement(String nsUri, String localName);

    /**
      * Return array of Strings that represents valid characteristics, that
      * can be used to direct unmarshalling process.
      */
    String[] getProbePoints();

    /**
      * Return true if element (nsUri, localName) can be directly unmarsalled
      * in the context of grammar or owner object.
      */
    boolean recognize(String nsUri, String localName);

    /**
      * Return the default implementation class of the given interface.
      */
    Class getDefaultImplementation(Class clazz);

    /**
      * Return grammar information used for validation.
      */
    Grammar getGrammar() throws JAXBException;
    
    /**
      * Cast objects that implement grammar interface to XMLSerializable object if valid
      * or return null if objects doesn't support required interface.
      */
    public XMLSerializable castToXMLSerializable(Object o);

    /**
      * Cast objects that implement grammar interface to ValidatableObject object if valid
      * or return null if objects doesn't support required interface.
      */
    public ValidatableObject castToValidatableObject(Object o);

}
