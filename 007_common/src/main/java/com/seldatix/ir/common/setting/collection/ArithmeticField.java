/*
 * Element form of ArithmeticFieldType, marked as an XML element through javax.xml.bind.Element.
 */
package com.seldatix.ir.common.setting.collection;

public interface ArithmeticField extends javax.xml.bind.Element, ArithmeticFieldType {

}
