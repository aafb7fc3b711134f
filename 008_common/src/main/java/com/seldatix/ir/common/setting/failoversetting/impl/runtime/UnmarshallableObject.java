/*
 * Lets an object supply the event handler that unmarshals its content within a given
 * UnmarshallingContext.
 */
package com.seldatix.ir.common.setting.failoversetting.impl.runtime;
import com.sun.tools.xjc.runtime.UnmarshallingContext;

public interface UnmarshallableObject {
	UnmarshallingEventHandler createUnmarshaller( UnmarshallingContext context );
}
