/*
 * Holds a version string; the bound classes shown point at this class through their version
 * fields.
 */
package com.seldatix.ir.common.setting.collection.impl;

public class JAXBVersion {

    public final static java.lang.String version = "1.0.3";

}
