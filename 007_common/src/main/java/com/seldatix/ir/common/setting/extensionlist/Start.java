/*
 * Element form of StartType; ObjectFactory binds the unqualified start tag to it.
 */
package com.seldatix.ir.common.setting.extensionlist;

public interface Start extends javax.xml.bind.Element, StartType {
}
