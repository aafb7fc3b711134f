package com.seldatix.ir.common.setting.datasource.impl.runtime;
import com.sun.tools.xjc.runtime.UnmarshallingContext;

/**
 * Implemented by bound objects that can be filled in from SAX events.
 */
public interface UnmarshallableObject {
	/**
	 * Creates an UnmarshallingEventHandler for this object.
	 */
	UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context);
}
