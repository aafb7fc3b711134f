/*
 * Element form of IndexFieldType, tagged by the javax.xml.bind.Element marker interface.
 */
package com.seldatix.ir.common.setting.collection;

public interface IndexField extends javax.xml.bind.Element, IndexFieldType {

}
