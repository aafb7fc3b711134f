package com.seldatix.ir.common.setting.collectionmapping;


/**
 * Java content class for collectionMappingSetting element declaration.
 * @see com.seldatix.ir.common.setting.collectionmapping.impl.CollectionMappingSettingImpl
 * @see com.seldatix.ir.common.setting.collectionmapping.ObjectFactory
 */
public interface CollectionMappingSetting
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.collectionmapping.CollectionMappingSettingType
{


}
