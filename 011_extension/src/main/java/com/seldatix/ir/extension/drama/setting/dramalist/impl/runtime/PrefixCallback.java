package com.seldatix.ir.extension.drama.setting.dramalist.impl.runtime;

import org.xml.sax.SAXException;

/**
 * Called once per prefix mapping found; throwing SAXException aborts the caller.
 */
public interface PrefixCallback {
    /** This method is called back when a prefix is found. */
    void onPrefixMapping( String prefix, String uri ) throws SAXException;
}
