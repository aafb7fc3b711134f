package com.seldatix.ir.common.setting.dbwatcher.impl.runtime;
import com.sun.tools.xjc.runtime.UnmarshallingContext;

/**
 *  Defines a factory method that creates an {@link UnmarshallingEventHandler}
 *  that can handle the body of this object.
 */
public interface UnmarshallableObject {
    /**
     * Returns a new instance of the {@link UnmarshallingEventHandler}.
     */
    UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context);

}
