/*
 * Callback that receives a prefix and URI pair and may throw SAXException.
 */
package com.seldatix.ir.common.setting.serversetting.impl.runtime;

import org.xml.sax.SAXException;

public interface PrefixCallback
{
  void onPrefixMapping(String prefix, String uri)
    throws SAXException;
}
