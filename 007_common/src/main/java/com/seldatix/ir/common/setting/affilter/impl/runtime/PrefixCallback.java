package com.seldatix.ir.common.setting.affilter.impl.runtime;

import org.xml.sax.SAXException;

/**
 * Callers must be ready for a SAXException from each reported prefix mapping.
 */
public interface PrefixCallback {
     // pass the prefix mapping to someone who cares.
    public void onPrefixMapping( String prefix, String uri ) throws SAXException;
}
