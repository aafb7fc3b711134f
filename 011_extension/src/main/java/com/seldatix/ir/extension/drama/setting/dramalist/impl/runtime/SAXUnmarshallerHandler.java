package com.seldatix.ir.extension.drama.setting.dramalist.impl.runtime;

import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;

import org.xml.sax.SAXException;

/**
 * extended UnmarshallerHandler for SAX-driven unmarshalling
 */
public interface SAXUnmarshallerHandler extends UnmarshallerHandler {
    /**
     * This method is used to call back validation errors caught.
     * 
     * @param evt
     *      must not be null
     * @param canRecover
     *      false if the condition is fatal and the operation must
     *      be aborted.
     */
    void handleEvent( ValidationEvent evt, boolean canRecover )
    throws SAXException;
}
