package com.seldatix.ir.common.setting.dbwatcher.impl.runtime;

import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;

import org.xml.sax.SAXException;

/**
 * Lets the unmarshalling context pass validation events to the handler, along with a
 * recoverability flag.
 */
public interface SAXUnmarshallerHandler extends UnmarshallerHandler {
    /**
     * Handles a validation event.
     * 
     * This method is called by the {@link UnmarshallingContext} object.
     */
    void handleEvent( ValidationEvent vev, boolean canRecover ) throws SAXException ;
}
