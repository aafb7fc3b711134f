package com.seldatix.ir.common.setting.exporter.impl.runtime;

import org.xml.sax.SAXException;

/**
 * Allows an application to use a namespace prefix of its choice by
 * callback.
 */
public interface PrefixCallback {
    /**
     * Notifies that a namespace is going to be declared, so that
     * a prefix can be chosen for it.
     */
    void onPrefixMapping( String prefix, String namespaceUri ) throws SAXException;
}
