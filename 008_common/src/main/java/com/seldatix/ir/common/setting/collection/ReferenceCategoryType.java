package com.seldatix.ir.common.setting.collection;

/**
 * Pairs an original category id with a new id. The two can differ.
 */
public interface ReferenceCategoryType
{

    /**
     * original id of reference category.
     * 
     */
    public String getOriginalId();

    public void setOriginalId(String value);

    /**
     * new id of reference category.
     * 
     */
    public String getId();

    public void setId(String value);

}
