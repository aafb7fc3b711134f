package com.seldatix.ir.common.setting.broker.impl.runtime;

import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;

import org.xml.sax.SAXException;

/**
 * Lets validation events be passed into the SAX-driven unmarshaller, beyond what the standard
 * UnmarshallerHandler contract offers.
 */
public interface SAXUnmarshallerHandler extends UnmarshallerHandler {

	/**
	 * @param allowCorrectiveActions
	 * 		If this flag is true, the method may stop the event processing
	 * 		because of the given event. ContentHandler is not guaranteed to
	 * 		be in the state as if this event didn't happen.
	 * 		If the flag is false, the implementation must ignore the event.
	 */
	public void handleEvent( ValidationEvent event, boolean allowCorrectiveActions )
		throws SAXException;
}
