package com.seldatix.ir.common.setting.collection;

/**
 * Candidate index settings. Holds exactly one index field reference, where keyword frequency
 * settings keep a list.
 */
public interface CandidateSettingType
{

    /**
     * Candidate에 쓰이는 색인정보Field를 나타낸다.
     * 
     */
    public com.seldatix.ir.common.setting.collection.IndexFieldIdType getIndexFieldId();

    /**
     * Replaces the single index field. There is no list to append to here.
     */
    public void setIndexFieldId(com.seldatix.ir.common.setting.collection.IndexFieldIdType vo);

    /**
     * candidateindex에 명사구를 사용할 지를 나타낸다.
     * 
     */
    public boolean isNounseq();

    public void setNounseq(boolean value);

    /**
     * ukall 관련 정보를 candidate index에 입력할지를 나타낸다.
     * 
     */
    public boolean isUkall();

    public void setUkall(boolean value);

}
