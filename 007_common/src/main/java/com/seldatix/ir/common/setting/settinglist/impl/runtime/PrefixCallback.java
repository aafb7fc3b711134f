package com.seldatix.ir.common.setting.settinglist.impl.runtime;

import org.xml.sax.SAXException;

/**
 * Callback for namespace prefix mappings.
 */
public interface PrefixCallback {
    /**
     * Receives one prefix and its namespace URI per call; a SAXException propagates to the caller.
     */
    void onPrefixMapping(String prefix,String uri) throws SAXException;
}
