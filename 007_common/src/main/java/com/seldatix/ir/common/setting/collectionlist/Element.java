/*
 * Root-element form of ElementType, also marked as a JAXB element.
 */
package com.seldatix.ir.common.setting.collectionlist;

public abstract interface Element
        extends javax.xml.bind.Element, ElementType {
}
