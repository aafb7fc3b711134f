/*
 * Holds a version string; sibling classes reference this class through their version fields.
 */
package com.seldatix.ir.common.setting.collectionmapping.impl;

public class JAXBVersion {

    public static final String version = "1.0.3";

}
