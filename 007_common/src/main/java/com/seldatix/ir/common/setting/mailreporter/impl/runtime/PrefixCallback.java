package com.seldatix.ir.common.setting.mailreporter.impl.runtime;

import org.xml.sax.SAXException;

/** This interface is another ad-hoc extension to the SAX handler interface,
  * like the Locator interface.
  */
public interface PrefixCallback {
    /** Callback on prefix <prefix, uri> being in scope. The semantics
      * is same as calling startPrefixMapping(prefix, uri) of SAX 
      * ContentHandler interface.
      */
    void onPrefixMapping( String prefix, String uri ) throws SAXException;
}
