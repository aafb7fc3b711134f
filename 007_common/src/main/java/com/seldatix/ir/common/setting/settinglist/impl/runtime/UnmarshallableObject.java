package com.seldatix.ir.common.setting.settinglist.impl.runtime;
import com.sun.tools.xjc.runtime.UnmarshallingContext;

/**
 * Lets a content object drive its own unmarshalling from SAX events under the given context.
 */
public abstract interface UnmarshallableObject
{
    /**
     * Returns this object as a EventHandler that can receive SAX
     * events one by one. 
     */
    UnmarshallingEventHandler createUnmarshaller( UnmarshallingContext context );
}
