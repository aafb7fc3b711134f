package com.seldatix.ir.common.setting.serverlist.impl.runtime;

import javax.xml.namespace.NamespaceContext;

/**
 * additional functionalities we need out of {@link NamespaceContext}.
 * 
 */
public interface NamespaceContext2 extends NamespaceContext {
    /**
     * If the given namespace URI is already declared, returns its prefix.
     * Otherwise use the preferred prefix and declare it.
     * However, if the preferred prefix is not available, use something else.
     * 
     * @param preferredPrefix
     *      Can be empty string, in which case the implementation checks
     *      if the default namespace needs to be used.
     *      But can still return something else.
     */
    String declareNamespace( String namespaceUri, String preferredPrefix, boolean requirePrefix );
}
