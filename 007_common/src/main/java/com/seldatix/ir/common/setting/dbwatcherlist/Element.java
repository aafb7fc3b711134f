/*
 * JAXB root element for the unqualified "element" tag, adding nothing beyond ElementType.
 */
package com.seldatix.ir.common.setting.dbwatcherlist;

public interface Element extends javax.xml.bind.Element, ElementType {

}
