package com.seldatix.ir.common.setting.extensionlist.impl.runtime;
import com.sun.tools.xjc.runtime.UnmarshallingContext;

import com.sun.msv.grammar.Grammar;

import javax.xml.bind.JAXBException;

/**
 * Per-grammar entry point for unmarshalling, marshalling and validation. Callers must treat
 * several results as optional: createUnmarshaller returns null on failure, getProbePoints returns
 * null when no class needs probing, and castToXMLSerializable returns null for non-JAXB objects. A
 * true from recognize may be conservative, so it does not promise that createUnmarshaller
 * succeeds. getGrammar may throw UnsupportedOperationException.
 */
public interface GrammarInfo {

    /**
     * Creates a new UnmarshallingEventHandler object that can
     * start unmarshalling a specific element.
     * 
     * @param uri,local
     *      URI and local name of an element to unmarshall.
     * @param context
     *      context object to capture all the objects being
     *      unmarshalled in this unmarshal operation.
     * 
     * @return
     *      A new UnmarshallingEventHandler that will interpret
     *      the given element. Or null if it fails.
     */
    UnmarshallingEventHandler createUnmarshaller(String uri, String local, UnmarshallingContext context);

    /**
     * Gets the classes of the objects that should aggresively
     * informed about the end of a validation.
     * 
     * @return
     *      null if no such class exists.
     */
    String[] getProbePoints();


    /**
     * Tests whether a callback for a specific element may consume
     * this element.
     * 
     * <p>
     * A conservative implementation can always return true for
     * all the elements.
     */
    boolean recognize(String namespaceUri, String localName);

    /**
     * Optional method to expose immutable type information.
     * This information can be used by applications to
     * know the exact structure of a grammar.
     * 
     * @exception UnsupportedOperationException
     *      If this runtime doesn't support this feature.
     *      Runtime is allowed not to implement this method.
     */
    Grammar getGrammar() throws JAXBException;

    /**
     * Gets the defalt implementation class for a given interface.
     * The behavior is undefined if this method is called with
     * a class which is not a part of the interfaces.
     */
    Class getDefaultImplementation(Class jfaceType);

    /**
     * If this runtime implementation can marshal objects, returns non-null valid
     * XMLSerializable object.
     * 
     * If the given object is not a JAXB object at all,
     * return null.
     */
    XMLSerializable castToXMLSerializable(Object child);



    /** Casts the given object to a validatable object. */
    ValidatableObject castToValidatableObject(Object child);

    /**
     * Returns a JAXB element class for a given element name.
     */
    Class getRootElement(String uri, String local);
}
