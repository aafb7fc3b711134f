package com.seldatix.ir.common.setting.collection;

/**
 * Parallel indexing settings. getUse is a String while the other switches are booleans.
 */
public interface PipeIndexSettingType
{

    /**
     * 언어처리만 병렬로 할지를 나타낸다.
     * 
     */
    public boolean isOnlyLanguage();

    public void setOnlyLanguage(boolean value);

    /**
     * 한 서버당 컬렉션을 여러개로 나눌경우 사용한다.
     * 속성지정 (필수)
     * 
     */
    public boolean isMultiIndex();

    public void setMultiIndex(boolean value);

    /**
     * 병렬색인시 몇개의 CPU를 사용 할 것인지 지정한다.
     * 속성지정
     * 
     */
    public int getCpuCount();

    /**
     * Primitive int. A CPU count of zero cannot be told apart from unset here.
     */
    public void setCpuCount(int value);

    /**
     * 병렬색인의 사용여부를 나타낸다.
     * 속성지정 (필수)
     * 
     */
    public String getUse();

    /**
     * A String rather than a boolean, so callers interpret its values.
     */
    public void setUse(String value);

}
