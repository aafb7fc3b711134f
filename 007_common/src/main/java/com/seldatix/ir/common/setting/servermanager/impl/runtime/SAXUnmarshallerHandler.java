package com.seldatix.ir.common.setting.servermanager.impl.runtime;

import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;

import org.xml.sax.SAXException;

/**
 *
 * 설정 XML을 파싱하는데 사용되는 언마샬러 핸들러.
 */
public interface SAXUnmarshallerHandler extends UnmarshallerHandler {
	
    /**
     * Reports a validation event; the flag tells whether
     * processing can recover from it.
     */
    void handleEvent( ValidationEvent event, boolean canRecover ) throws SAXException;
}
