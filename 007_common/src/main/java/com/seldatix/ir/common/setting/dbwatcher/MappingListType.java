package com.seldatix.ir.common.setting.dbwatcher;

import java.util.List;

/**
 * Column mappings plus direct-mapping and extension switches, each flag paired with its value.
 */
public interface MappingListType
{
    /**
     * Raw List of mapping entries; elements must be cast when read.
     */
    List getMapping();

    /**
     * Direct Mapping에 사용할 필드를 설정한다. 
     */
    java.lang.String getDirectMappingField();

    /**
     * Direct Mapping에 사용할 필드를 설정한다. 
     */
    void setDirectMappingField( java.lang.String value );

    /**
     * Direct Mapping 설정 여부를 결정한다. 
     */
    boolean isUseDirectMapping();

    /**
     * Direct Mapping 설정 여부를 결정한다. 
     */
    void setUseDirectMapping( boolean value );

    /**
     * Extension Label 값을 결정한다. 
     */
    java.lang.String getExtensionLabel();

    /**
     * Extension Label 값을 결정한다. 
     */
    void setExtensionLabel( java.lang.String value );

    /**
     * Extension 설정 여부를 결정한다. 
     */
    boolean isUseExtension();

    /**
     * Extension 설정 여부를 결정한다. 
     */
    void setUseExtension( boolean value );
}
