package com.seldatix.ir.common.setting.dbwatcher.impl.runtime;

import org.xml.sax.SAXException;

/**
 * Called by {@link XMLSerializer} to define namespace prefixes.
 * 
 * Marshaller uses this interface to detect namespace URIs that have to
 * be declared in the scope of an emerging element, and to specify
 * their prefixes.
 */
public interface PrefixCallback {
    /**
     * Called by {@link XMLSerializer} before entering each element
     * to see which namespace URIs have to be declared at that scope
     * in a single batch.
     * 
     * @param namespace
     *      Namespace URI to be declared.
     *      This can be null, which means the default namespace.
     *
     * @param prefix
     *      The prefix bound to the namespace URI.
     */
    void onPrefixMapping( String namespace, String prefix ) throws SAXException;
}
