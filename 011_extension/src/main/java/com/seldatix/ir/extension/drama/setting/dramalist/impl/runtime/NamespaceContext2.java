/*
 * Adds namespace declaration with a suggested prefix to the standard JAXP namespace context.
 */
package com.seldatix.ir.extension.drama.setting.dramalist.impl.runtime;

import javax.xml.namespace.NamespaceContext;

/**
 * extended NamespaceContext
 */
public interface NamespaceContext2 extends NamespaceContext
{
    String declareNamespace( String namespaceUri, String suggestedPrefix, boolean requirePrefix );
}
