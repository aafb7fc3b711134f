package com.seldatix.ir.common.setting.extensionlist.impl.runtime;
import com.sun.tools.xjc.runtime.UnmarshallingContext;

/**
 * Interface implemented by JAXB objects that support unmarshalling.
 * 
 */
public interface UnmarshallableObject {
    /**
     * Creates a new unmarshaller object that can accept an event
     * that matches this element.
     * 
     * @return
     *      This method must not return null.
     */
    UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context);
}
