package com.seldatix.ir.common.setting.collection;

/**
 * Pairs an original group id with a new id for reference tracking.
 */
public interface ReferenceGroupType
{

    /**
     * original id of reference group.
     * 
     */
    public String getOriginalId();

    public void setOriginalId(String value);

    /**
     * new id of reference group.
     * 
     */
    public String getId();

    public void setId(String value);

}
