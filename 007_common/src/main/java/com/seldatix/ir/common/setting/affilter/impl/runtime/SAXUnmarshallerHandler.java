/*
 * A JAXB UnmarshallerHandler that also takes validation events, each with a flag saying whether
 * recovery is allowed.
 */
package com.seldatix.ir.common.setting.affilter.impl.runtime;

import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;

import org.xml.sax.SAXException;

public interface SAXUnmarshallerHandler extends UnmarshallerHandler {

    public void handleEvent( ValidationEvent event, boolean canRecover ) throws SAXException;
}
