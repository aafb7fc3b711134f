/*
 * Root-element form of the collection list type, also marked as a JAXB element.
 */
package com.seldatix.ir.common.setting.collectionlist;

public abstract interface CollectionList
        extends javax.xml.bind.Element, CollectionListType {
}
