package com.seldatix.ir.common.setting.collection;

/**
 * Pairs an original filter id with a new id for reference tracking.
 */
public interface ReferenceFilterType
{

    /**
     * original id of reference filter.
     * 
     */
    public String getOriginalId();

    public void setOriginalId(String value);

    /**
     * new id of reference filter.
     * 
     */
    public String getId();

    public void setId(String value);

}
