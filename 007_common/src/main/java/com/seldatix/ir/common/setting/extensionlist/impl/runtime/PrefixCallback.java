package com.seldatix.ir.common.setting.extensionlist.impl.runtime;

import org.xml.sax.SAXException;

/**
 * This interface is implemented by unmarshaller and
 * called by child objects during unmarshal-time validation
 * to declare namespace prefix bindings that will take effect soon.
 *
 * <p>
 * This behavior is needed in order to properly report prefix mappings
 * events --- to <code>ContentHandler</code>, these events must be
 * reported before <code>startElement</code>.
 */
public interface PrefixCallback {
    /**
     * A child object calls this method to propagate a prefix
     * binding to the parent.
     */
    void onPrefixMapping(String prefix, String uri) throws SAXException;
}
