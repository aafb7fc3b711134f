package com.seldatix.ir.common.setting.exporter.impl.runtime;
import com.sun.tools.xjc.runtime.UnmarshallingContext;

/**
 * Implemented by objects whose content can be unmarshalled from SAX events.
 */
public interface UnmarshallableObject {
    /** creates a new UnmarshallingEventHandler that handles the content. */
    UnmarshallingEventHandler createUnmarshaller( UnmarshallingContext context );
}
