package com.seldatix.ir.common.setting.serverlist.impl.runtime;

import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;

import org.xml.sax.SAXException;

/**
 * Interface that can unmarshal object from SAX2 events.
 * 
 */
public interface SAXUnmarshallerHandler
    extends UnmarshallerHandler
{
	/**
	 * Only SAXException is declared, so any failure while handling the event is reported that way.
	 */
	void handleEvent( ValidationEvent event,boolean canRecover ) throws SAXException;
}
