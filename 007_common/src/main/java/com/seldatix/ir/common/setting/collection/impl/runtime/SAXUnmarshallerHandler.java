/*
 * A JAXB unmarshaller handler that also accepts validation events and is told whether each one is
 * recoverable.
 */
package com.seldatix.ir.common.setting.collection.impl.runtime;

import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;

import org.xml.sax.SAXException;

public interface SAXUnmarshallerHandler extends UnmarshallerHandler {
    void handleEvent(ValidationEvent event, boolean canRecover) throws SAXException;
}
