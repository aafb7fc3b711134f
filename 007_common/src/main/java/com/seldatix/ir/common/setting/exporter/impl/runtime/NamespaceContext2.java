package com.seldatix.ir.common.setting.exporter.impl.runtime;

import javax.xml.namespace.NamespaceContext;

/**
 * Extended {@link javax.xml.namespace.NamespaceContext} with the method
 * that allows JAXB implementations to declare more namespace URIs.
 */
public interface NamespaceContext2 extends NamespaceContext {
    /**
     * Take a suggested prefix and a namespace URI and return the actual prefix
     * that should be used to bind to the given namespace URI.
     * The method may choose to modify the specified prefix (for example, to
     * handle a prefix conflict.)
     *
     * @param   requirePrefix
     *      If true, this method must return a non-null value.
     *      <p>
     *      If false, this method may return null to indicate
     *      the default namespace.
     * @return
     *      the prefix that will be used to bind to this URI. null to indicate
     *      the default namespace.
     */
    String declareNamespace( String uri, String suggestion, boolean requirePrefix );
}
