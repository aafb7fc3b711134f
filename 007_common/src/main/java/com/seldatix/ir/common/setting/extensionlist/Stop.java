/*
 * Element form of StopType; ObjectFactory binds the unqualified stop tag to it.
 */
package com.seldatix.ir.common.setting.extensionlist;

public interface Stop extends javax.xml.bind.Element, StopType {
}
