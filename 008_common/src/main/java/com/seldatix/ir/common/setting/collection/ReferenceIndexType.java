package com.seldatix.ir.common.setting.collection;

/**
 * Pairs an original index id with a new id for reference tracking.
 */
public interface ReferenceIndexType
{

    /**
     * original id of reference index.
     * 
     */
    public String getOriginalId();

    public void setOriginalId(String value);

    /**
     * new id of reference index.
     * 
     */
    public String getId();

    public void setId(String value);

}
