package com.seldatix.ir.common.setting.collection;

/**
 * Pairs an original sort id with a new id for reference tracking.
 */
public interface ReferenceSortType
{

    /**
     * original id of reference sort.
     * 
     */
    public String getOriginalId();

    public void setOriginalId(String value);

    /**
     * new id of reference sort.
     * 
     */
    public String getId();

    public void setId(String value);

}
