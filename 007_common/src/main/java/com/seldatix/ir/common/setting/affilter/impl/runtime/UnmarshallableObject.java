package com.seldatix.ir.common.setting.affilter.impl.runtime;
import com.sun.tools.xjc.runtime.UnmarshallingContext;

/**
 * Every implementation classes implements this interface.
 *
 */
public interface UnmarshallableObject {
     // creates a unmarshaller object 
    UnmarshallingEventHandler createUnmarshaller( UnmarshallingContext context );
}
