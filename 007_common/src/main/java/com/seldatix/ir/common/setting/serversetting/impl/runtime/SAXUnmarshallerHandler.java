/*
 * A JAXB UnmarshallerHandler that also accepts a ValidationEvent together with a boolean flag,
 * possibly throwing SAXException.
 */
package com.seldatix.ir.common.setting.serversetting.impl.runtime;

import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;

import org.xml.sax.SAXException;

public interface SAXUnmarshallerHandler
  extends UnmarshallerHandler
{
  void handleEvent(ValidationEvent event, boolean flag)
    throws SAXException;
}
