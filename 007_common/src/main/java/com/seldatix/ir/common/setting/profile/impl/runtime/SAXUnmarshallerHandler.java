/*
 * Extends the JAXB UnmarshallerHandler with one method that takes a validation event and a flag
 * saying whether recovery is possible.
 */
package com.seldatix.ir.common.setting.profile.impl.runtime;

import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;

import org.xml.sax.SAXException;

public interface SAXUnmarshallerHandler extends UnmarshallerHandler {
    void handleEvent( ValidationEvent event, boolean canRecover) throws SAXException;
}
