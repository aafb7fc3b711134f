/*
 * JAXB root element for the unqualified "dbWatcherList" tag, carrying every DbWatcherListType
 * property.
 */
package com.seldatix.ir.common.setting.dbwatcherlist;

public interface DbWatcherList extends javax.xml.bind.Element, DbWatcherListType {

}
