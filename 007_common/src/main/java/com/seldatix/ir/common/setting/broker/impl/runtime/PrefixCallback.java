package com.seldatix.ir.common.setting.broker.impl.runtime;

import org.xml.sax.SAXException;

/**
 * Callback interface used by QNameMap to send namespace
 * declaration and namespace undeclaration events.
 * 
 * This interface is used by the implementation classes.
 */
public interface PrefixCallback {
	/**
	 * Informs an implementation about a new namespace declaration.
	 */
	void onPrefixMapping( String prefix, String uri ) throws SAXException;
}
