/*
 * Declares one factory method that returns an event handler for a given unmarshalling context.
 */
package com.seldatix.ir.common.setting.profile.impl.runtime;
import com.sun.tools.xjc.runtime.UnmarshallingContext;

public interface UnmarshallableObject {
    UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context);
}
