package com.seldatix.ir.common.setting.serverlist.impl.runtime;
import com.sun.tools.xjc.runtime.UnmarshallingContext;

/**
 * Implemented by unmarshallable objects so that they know
 * how to create the actual {@link UnmarshallingEventHandler}
 * implementation.
 * 
 */
public interface UnmarshallableObject {
    /**
     * Receives the active context only. GrammarInfo has a variant that also takes the element's
     * namespace URI and local name.
     */
    UnmarshallingEventHandler createUnmarshaller( UnmarshallingContext context );
}
