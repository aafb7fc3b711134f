package com.seldatix.ir.common.setting.collection;

/**
 * Document info settings. They combine schema field ids with one index setting.
 */
public interface DocumentInfoSettingType
{

    /**
     * documentinfo에 대한 설명을 나타낸다.
     * 
     */
    public String getDescription();

    public void setDescription(String value);

    /**
     * 문서정보로 사용할 스키마 필드의 id를 지정한다
     * 
     */
    public java.util.List getSchemaFieldId();

    /**
     * 
     * document info index의 설정을 나타낸다.
     *          
     */
    public com.seldatix.ir.common.setting.collection.IndexSettingType getIndexSetting();

    /**
     * Replaces the whole index setting object. It reuses the IndexSettingType used elsewhere.
     */
    public void setIndexSetting(com.seldatix.ir.common.setting.collection.IndexSettingType vo);

    /**
     * 문서정보에 대한 옵션을 지정한다.
     * 
     */
    public String getOption();

    /**
     * Free-form option string. Its format is not constrained by this interface.
     */
    public void setOption(String value);

    /**
     * 
     * documentinfo의 명세를 나타낸다.
     * 
     */
    public String getId();

    public void setId(String value);

}
