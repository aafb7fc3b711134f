/*
 * Marker class that this package's binding classes reference through their static version field.
 */
package com.seldatix.ir.common.setting.serversetting.impl;

public class JAXBVersion {

    public static final String version = "1.0.3";

}
