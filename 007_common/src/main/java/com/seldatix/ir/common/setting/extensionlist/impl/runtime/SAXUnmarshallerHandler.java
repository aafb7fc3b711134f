package com.seldatix.ir.common.setting.extensionlist.impl.runtime;

import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;

import org.xml.sax.SAXException;

/**
 * Extends UnmarshallerHandler with SAX specific bits.
 * 
 */
public interface SAXUnmarshallerHandler extends UnmarshallerHandler {
    /**
     * Reports a validation event, such as an ID/IDREF error,
     * that is found during unmarshalling.
     *
     * @param evt
     *      The event to report.
     * @param abortParsing
     *      Whether parsing should be aborted because of this event.
     * @throws SAXException
     *      If the callee wants to abort this SAX parsing, the implementation
     *      should throw a SAXException. 
     */
    void handleEvent(ValidationEvent evt, boolean abortParsing) throws SAXException;
}
