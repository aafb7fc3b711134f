package com.seldatix.ir.common.setting.dbwatcherlist.impl.runtime;

import org.xml.sax.SAXException;

/**
 * Notified of each namespace declaration; the preferred prefix is only a suggestion.
 */
public interface PrefixCallback
{
	/**
	 * This method is called when a namespace declaration instance is
	 * encountered.
	 * 
	 * @param preferredPrefix
	 *		The prefix that the JAXB RI would like to use.
	 *		This suggestion can be ignored.
	 */
	void onPrefixMapping( String preferredPrefix, String namespace )
		throws SAXException;
}
