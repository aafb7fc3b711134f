/*
 * Callback that receives one namespace prefix and its URI per call, and may throw SAXException.
 */
package com.seldatix.ir.common.setting.servermanager.impl.runtime;

import org.xml.sax.SAXException;

public interface PrefixCallback {
	public void onPrefixMapping(String prefix, String uri) throws SAXException;
}
