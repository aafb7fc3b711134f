/*
 * Element form of ServerType, joining it with javax.xml.bind.Element.
 */
package com.seldatix.ir.common.setting.serverlist;

public interface Server extends javax.xml.bind.Element, ServerType {

}
