/*
 * Element form of ServerListType, joining it with javax.xml.bind.Element.
 */
package com.seldatix.ir.common.setting.serverlist;

public interface ServerList extends javax.xml.bind.Element, ServerListType {

}
