/*
 * Declares the settings of one index as String, int and boolean properties with getter and setter
 * pairs, plus a getter-only list of index fields.
 */
package com.seldatix.ir.extension.drama.setting.collection;

import java.util.List;

public interface IndexSettingType{


    public boolean isUseXQ();


    public void setUseXQ(boolean value);


    public java.lang.String getExtractor();


    public void setExtractor(java.lang.String value);


    public java.lang.String getDelim();


    public void setDelim(java.lang.String value);


    public boolean isUseCO();


    public void setUseCO(boolean value);


    public java.lang.String getDescription();


    public void setDescription(java.lang.String value);


    public boolean isUseMI();


    public void setUseMI(boolean value);


    /**
     * No setter exists, so the returned raw List is the only access this interface gives to the
     * index fields.
     */
    public List getIndexField();


    public int getMaxLength();


    public void setMaxLength(int value);


    public boolean isUseIG();


    public void setUseIG(boolean value);


    public int getMiDfCutCount();


    public void setMiDfCutCount(int value);


    public java.lang.String getId();


    public void setId(java.lang.String value);

}
