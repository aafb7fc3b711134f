package com.seldatix.ir.common.setting.collectionlist.impl;

/**
 * Information about the build of the JAXB RI. 
 */
public class JAXBVersion {
    
    public static final java.lang.String version = "1.0.3";
}
