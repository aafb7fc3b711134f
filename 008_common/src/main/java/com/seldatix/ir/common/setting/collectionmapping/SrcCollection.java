package com.seldatix.ir.common.setting.collectionmapping;


/**
 * Java content class for srcCollection element declaration.
 * @see com.seldatix.ir.common.setting.collectionmapping.impl.SrcCollectionImpl
 * @see com.seldatix.ir.common.setting.collectionmapping.ObjectFactory
 */
public interface SrcCollection
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.collectionmapping.SrcCollectionType
{


}
