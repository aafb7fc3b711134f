package com.seldatix.ir.extension.drama.setting.dramalist.impl.runtime;
import com.sun.tools.xjc.runtime.UnmarshallingContext;

/**
 * Represents schema-derived classes and provides a method
 * to create content handler for unmarshalling these objects.
 */
public interface UnmarshallableObject {
    /**
     * "Unmarshaller" method of this object.
     */
    UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context);
}
