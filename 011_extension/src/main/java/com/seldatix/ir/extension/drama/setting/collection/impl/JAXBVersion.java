/*
 * Holds the runtime version string referenced by this package's element classes.
 */
package com.seldatix.ir.extension.drama.setting.collection.impl;

public class JAXBVersion {

    public static final String version = "1.0.3";

}
