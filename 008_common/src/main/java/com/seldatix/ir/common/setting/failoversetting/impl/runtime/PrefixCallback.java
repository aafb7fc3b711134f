/*
 * Callback that takes one namespace prefix and its URI per call, and may throw SAXException.
 */
package com.seldatix.ir.common.setting.failoversetting.impl.runtime;

import org.xml.sax.SAXException;

/**
 * prefixマッピングの通知を受け取るコールバック。
 */
public interface PrefixCallback {
	void onPrefixMapping( String prefix, String uri ) throws SAXException;
}
