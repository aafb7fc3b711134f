package com.seldatix.ir.common.setting.broker.impl.runtime;
import com.sun.tools.xjc.runtime.UnmarshallingContext;

/**
 * Interface to be implemented by the Impl class to indicate
 * that it is unmarshallable.
 * 
 * This interface is used by the implementation classes. 
 */
public interface UnmarshallableObject {
	/**
	 * Returns the handler that fills this object from SAX events through the given context.
	 */
	UnmarshallingEventHandler createUnmarshaller( UnmarshallingContext context );
}
