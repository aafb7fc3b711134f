package com.seldatix.ir.common.setting.mailreporter.impl.runtime;
import com.sun.tools.xjc.runtime.UnmarshallingContext;

/**
  * Interface that serves to create instances of <tt>UnmarshallingEventHandler</tt>
  * class.
  * 
  */
public interface UnmarshallableObject {
    
    /**
     * Create UnmarshallingEventHandler instance of this UnmarshallableObject.
     */
    UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context);
    
}
