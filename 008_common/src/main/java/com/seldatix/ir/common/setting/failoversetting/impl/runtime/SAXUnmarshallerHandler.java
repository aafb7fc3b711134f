/*
 * Extends the JAXB UnmarshallerHandler with one method that reports a ValidationEvent together
 * with a recoverable flag, throwing SAXException.
 */
package com.seldatix.ir.common.setting.failoversetting.impl.runtime;

import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;

import org.xml.sax.SAXException;

public interface SAXUnmarshallerHandler extends UnmarshallerHandler {
	void handleEvent( ValidationEvent event, boolean canRecover ) throws SAXException;
}
