/*
 * Receives prefix-to-URI mappings and may stop processing by throwing a SAX exception.
 */
package com.seldatix.ir.common.setting.collection.impl.runtime;

import org.xml.sax.SAXException;

public interface PrefixCallback {

    void onPrefixMapping(String prefix, String uri) throws SAXException;
}
