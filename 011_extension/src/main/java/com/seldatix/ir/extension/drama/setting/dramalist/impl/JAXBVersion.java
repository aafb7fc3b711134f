/*
 * Holds a version string that ElementImpl and ElementTypeImpl reference through their static
 * version fields.
 */
package com.seldatix.ir.extension.drama.setting.dramalist.impl;

public class JAXBVersion {
	
		public static final String version = "1.0.3";

}
