package com.seldatix.ir.common.setting.dbwatcher.impl.runtime;

import javax.xml.namespace.NamespaceContext;

/**
 * Unlike the inherited read-only lookups, declareNamespace may create a new URI-to-prefix binding,
 * so a call can change the context that later lookups see. A null URI is rejected with
 * IllegalArgumentException rather than treated as the default namespace.
 */
public interface NamespaceContext2 extends NamespaceContext {
    /**
     * Returns a name space prefix for the specified namespace URI.
     * 
     * The prefix corresponding to the specified URI may or may not be
     * declared in this context.  This method can be used to request
     * a prefix for a namespace URI.  The URI->prefix mapping may be
     * arbitrarily established by this call. This method takes a "force" flag
     * to force JAXB to assign a prefix even if no prefix has been declared.
     * 
     * @param defaultPrefix
     *        If a prefix has not been declared, a newly generated prefix
     *        may be preferred.  If null is specified, the provider will
     *        generate its own default prefix.
     * 
     * @param isRequired
     *        if true this method only returns a prefix if one has been
     *        declared. If it is false, a best-guess prefix is returned when no
     *        prefix has been declared.
     * 
     * @return
     *        a namespace prefix, or null if no prefix has been declared.
     * 
     * @exception IllegalArgumentException
     *        if the specified URI is null.
     */
    public String declareNamespace(String namespaceUri, String defaultPrefix, boolean isRequired );
}
