/*
 * Receives namespace-to-prefix mappings one pair at a time, and may throw SAXException.
 */
package com.seldatix.ir.common.setting.datasource.impl.runtime;

import org.xml.sax.SAXException;

public interface PrefixCallback {
    void onPrefixMapping(String ns,String prefix) throws SAXException;
}
