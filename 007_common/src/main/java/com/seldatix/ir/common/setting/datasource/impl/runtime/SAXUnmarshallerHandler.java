package com.seldatix.ir.common.setting.datasource.impl.runtime;

import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;

import org.xml.sax.SAXException;

/**
 * UnmarshallerHandler with an extra ability to report validation events.
 */
public interface SAXUnmarshallerHandler extends UnmarshallerHandler {
    /**
     * canRecover tells whether unmarshalling may go on after the event; failures surface as
     * SAXException.
     */
    public void handleEvent( ValidationEvent ve, boolean canRecover ) throws SAXException;
}
