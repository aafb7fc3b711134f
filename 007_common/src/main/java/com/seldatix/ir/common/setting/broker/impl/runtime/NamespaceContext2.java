package com.seldatix.ir.common.setting.broker.impl.runtime;

import javax.xml.namespace.NamespaceContext;

/**
 * Extension to NamespaceContext that can declare a namespace
 * and return the prefix bound to it.
 * 
 * This interface is used by the implementation classes.
 */
public interface NamespaceContext2 extends NamespaceContext
{
    /**
     * Callers should use the returned prefix, because preferedPrefix is only a preference.
     */
    public String declareNamespace( String namespaceUri, String preferedPrefix, boolean requirePrefix );
}
