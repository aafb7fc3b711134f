/*
 * One callback told of each prefix-to-URI mapping; it may throw SAXException.
 */
package com.seldatix.ir.common.setting.profile.impl.runtime;

import org.xml.sax.SAXException;

public interface PrefixCallback {
    void onPrefixMapping( String prefix,String uri)
            throws SAXException;
}
