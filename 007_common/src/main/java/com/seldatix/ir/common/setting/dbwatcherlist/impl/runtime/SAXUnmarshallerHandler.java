/*
 * Declares a SAX-driven unmarshaller handler that also accepts validation events, with a flag
 * saying whether parsing can recover.
 */
package com.seldatix.ir.common.setting.dbwatcherlist.impl.runtime;

import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;

import org.xml.sax.SAXException;

public interface SAXUnmarshallerHandler
		extends UnmarshallerHandler
{
	/** handles validation event */
	void handleEvent(ValidationEvent event, boolean canRecover) throws SAXException;
}
