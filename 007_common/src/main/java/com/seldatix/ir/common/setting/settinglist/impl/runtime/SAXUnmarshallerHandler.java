package com.seldatix.ir.common.setting.settinglist.impl.runtime;

import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;

import org.xml.sax.SAXException;

/**
 * Extensions to {@link UnmarshallerHandler}.
 */
public interface SAXUnmarshallerHandler extends UnmarshallerHandler
{
    /**
     * Callback to handle the notification of a validation error.
     *
     * @param evt
     *      Information about the validation error (or warning.)
     *
     * @param recoverable
     *      whether the error is recoverable.
     *
     * @throws SAXException
     *      if the handler tells the parser to abort by throwing an exception.
     */
    void handleEvent(ValidationEvent evt, boolean recoverable) throws SAXException;
}
