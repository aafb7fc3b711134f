/*
 * Element form of ExtensionListType; ObjectFactory binds the unqualified extensionList tag to it.
 */
package com.seldatix.ir.common.setting.extensionlist;

public interface ExtensionList extends javax.xml.bind.Element, ExtensionListType {
}
