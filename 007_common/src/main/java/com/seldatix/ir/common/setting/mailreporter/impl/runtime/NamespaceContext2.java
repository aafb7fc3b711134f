package com.seldatix.ir.common.setting.mailreporter.impl.runtime;

import javax.xml.namespace.NamespaceContext;

/**
 * Adds a way to create new mappings to the read-only JAXP lookup. The returned prefix can differ
 * from the one requested, or be null.
 */
public interface NamespaceContext2 extends NamespaceContext {
    /** Declare new mapping for namespace URI to prefix.
      *
      * @param ns the namespace to be associated  with prefix
      * @param prefix the prefix to be used if available (but could be null)
      * @param requirePrefix whether the caller needs a prefix.
      * @return declared prefix or null 
      */
    String declareNamespace( String ns, String prefix, boolean requirePrefix );
}
