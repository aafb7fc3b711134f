/*
 * Lets a content object create its own unmarshalling event handler for a given context.
 */
package com.seldatix.ir.common.setting.collection.impl.runtime;
import com.sun.tools.xjc.runtime.UnmarshallingContext;

public interface UnmarshallableObject {
    UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context);
}
