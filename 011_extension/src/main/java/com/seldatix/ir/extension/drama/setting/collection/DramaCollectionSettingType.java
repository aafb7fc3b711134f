/*
 * Declares the properties of a collection setting as getter and setter pairs, plus lists of index
 * settings and schema settings that have getters only.
 */
package com.seldatix.ir.extension.drama.setting.collection;

import java.util.List;

public interface DramaCollectionSettingType{


    public java.lang.String getLargeFileChunksize();


    public void setLargeFileChunksize(java.lang.String value);


    public int getFlushCheckCount();


    public void setFlushCheckCount(int value);


    public java.lang.String getBaseDirectory();


    public void setBaseDirectory(java.lang.String value);


    public java.lang.String getDescription();


    public void setDescription(java.lang.String value);


    public java.lang.String getBTreePageSize();


    public void setBTreePageSize(java.lang.String value);


    /**
     * No setter exists, so the returned raw List is the only access this interface gives to the
     * index settings; its element type is not declared here.
     */
    public List getIndexSetting();

    public List getSchemaSetting();


    public java.lang.String getId();


    public void setId(java.lang.String value);

}
