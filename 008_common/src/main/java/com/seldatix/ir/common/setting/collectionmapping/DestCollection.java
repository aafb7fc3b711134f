package com.seldatix.ir.common.setting.collectionmapping;


/**
 * Java content class for destCollection element declaration.
 * @see com.seldatix.ir.common.setting.collectionmapping.impl.DestCollectionImpl
 * @see com.seldatix.ir.common.setting.collectionmapping.ObjectFactory
 */
public interface DestCollection
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.collectionmapping.DestCollectionType
{


}
