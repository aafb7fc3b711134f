package com.seldatix.ir.common.setting.collection;

/**
 * Pairs an original schema id with a new id for reference tracking.
 */
public interface ReferenceSchemaType
{

    /**
     * original id of reference schema.
     * 
     */
    public String getOriginalId();

    public void setOriginalId(String value);

    /**
     * new id of reference schema.
     * 
     */
    public String getId();

    public void setId(String value);

}
