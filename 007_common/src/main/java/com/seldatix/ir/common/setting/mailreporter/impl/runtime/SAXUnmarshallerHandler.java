package com.seldatix.ir.common.setting.mailreporter.impl.runtime;

import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;

import org.xml.sax.SAXException;

/**
  * The interface is a SAX extension to the <tt>UnmarshallerHandler</tt>.
  * 
  */
public interface SAXUnmarshallerHandler extends UnmarshallerHandler {
    
    /**
     * Reports a validation problem found while unmarshalling. canRecover says whether processing
     * may continue after it.
     */
    void handleEvent( ValidationEvent event, boolean canRecover ) throws SAXException;
}
