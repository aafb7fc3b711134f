package com.seldatix.ir.common.setting.dbwatcherlist.impl.runtime;
import com.sun.tools.xjc.runtime.UnmarshallingContext;

/**
 * Implemented by objects that build the handler which unmarshals them and their descendants.
 */
public interface UnmarshallableObject {

	/**
	 * Creates a new UnmarshallingEventHandler to unmarshal this object.
	 * 
	 * The created UnmarshallingEventHandler unmarshalls the state of
	 * this object, and the state of all its descendants.
	 */
	UnmarshallingEventHandler createUnmarshaller( UnmarshallingContext context );
}
