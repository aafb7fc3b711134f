package com.seldatix.ir.common.setting.exporter.impl.runtime;

import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;

import org.xml.sax.SAXException;

/**
 * Extends the standard UnmarshallerHandler and allow the calling sax parser to flag errors.
 */
public interface SAXUnmarshallerHandler extends UnmarshallerHandler 
{
	/**
	 * This method notifies the unmarshaller of the occurrence of an error.
	 * It accepts a ValidationEvent describing the error, together with
	 * a flag telling whether processing can be continued.
	 */
	public void handleEvent( ValidationEvent event, boolean canRecover ) throws SAXException;
}
