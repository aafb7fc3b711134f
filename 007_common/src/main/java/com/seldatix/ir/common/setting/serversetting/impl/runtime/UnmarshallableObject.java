/*
 * Lets an object build its own UnmarshallingEventHandler from a supplied UnmarshallingContext.
 */
package com.seldatix.ir.common.setting.serversetting.impl.runtime;
import com.sun.tools.xjc.runtime.UnmarshallingContext;

public interface UnmarshallableObject {
	UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext unmarshallingcontext);
}
