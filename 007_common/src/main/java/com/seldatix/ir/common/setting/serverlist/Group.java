/*
 * Element form of GroupType, joining it with javax.xml.bind.Element.
 */
package com.seldatix.ir.common.setting.serverlist;

public interface Group extends javax.xml.bind.Element, GroupType {

}
