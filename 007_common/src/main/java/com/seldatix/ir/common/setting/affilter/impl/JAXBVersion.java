package com.seldatix.ir.common.setting.affilter.impl;

/**
 * JAXB1.0 version indicator that will be generated to the sources
 * this version of XJC produced.
 *
 * This version information will be used by the runtime
 * to detect version mismatch.
 */
public class JAXBVersion {

    public final static String version = "1.0.3";

}
