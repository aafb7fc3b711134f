/*
 * Extension content as an XML element; ObjectFactory binds the unqualified extension tag to it.
 */
package com.seldatix.ir.common.setting.extensionlist;

public interface Extension extends javax.xml.bind.Element, ExtensionType {
}
