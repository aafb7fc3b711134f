package com.seldatix.ir.common.setting.servermanager.impl.runtime;
import com.sun.tools.xjc.runtime.UnmarshallingContext;

/**
 * This interface is implemented by JAXB classes
 * that can be unmarshalled.
 */
public interface UnmarshallableObject {
	
	/**
	 * Returns the handler that fills this object from incoming unmarshalling events.
	 */
	UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context);
}
