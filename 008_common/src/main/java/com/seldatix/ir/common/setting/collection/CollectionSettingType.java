package com.seldatix.ir.common.setting.collection;

/**
 * 
 * 색인 대상이 되는 컬렉션정보를 대표하는 컬렉션정를 표현한다.
 * 이곳에서는 컬렉션에 지정한 repository설정정보와 index, filter, group, sort등의 필드색인내용을 지정한다.
 *          
 */

public interface CollectionSettingType
{

    /**
     * Single repository settings object for the collection. It is replaced whole through the
     * setter.
     */
    public com.seldatix.ir.common.setting.collection.RepositorySettingType getRepositorySetting();

    public void setRepositorySetting(com.seldatix.ir.common.setting.collection.RepositorySettingType vo);

    /**
     * Single cache settings object. It is replaced whole, like the repository setting.
     */
    public com.seldatix.ir.common.setting.collection.CacheSettingType getCacheSetting();

    public void setCacheSetting(com.seldatix.ir.common.setting.collection.CacheSettingType vo);

    /**
     * 백업을 수행할지를 설정한다.
     * 
     */
    public boolean isUseBackup();

    /**
     * Primitive boolean, so this interface cannot report an absent value as null.
     */
    public void setUseBackup(boolean value);

    /**
     * full garbage 실행사용여부를 지정한다.
     * 
     */
    public boolean isUseFullGC();

    public void setUseFullGC(boolean value);

    /**
     * 
     * Candidate관련 설정을 한다.
     *          
     */
    public java.util.List getCandidateSetting();

    /**
     * 
     * 정렬에 대한 설정을 한다.
     *          
     */
    public java.util.List getSortSetting();

    /**
     * 
     * 그룹에 대한 설정을 한다.
     *          
     */
    public java.util.List getGroupSetting();

    /**
     * List accessor with no setter. Entries are changed through the returned raw list and must be
     * cast when read.
     */
    public java.util.List getDocumentInfoSetting();

    /**
     * Same live-list pattern as getDocumentInfoSetting. Entries are untyped in the signature.
     */
    public java.util.List getCategorySetting();

    /**
     * 
     *  해당 컬렉션의 미러 사용 여부를 설정한다.
     *          
     */
    public com.seldatix.ir.common.setting.collection.MirrorSettingType getMirrorSetting();

    public void setMirrorSetting(com.seldatix.ir.common.setting.collection.MirrorSettingType vo);

    /**
     * DB watcher 사용여부.
     *          
     */
    public boolean isUseDBWatcher();

    public void setUseDBWatcher(boolean value);

    /**
     * 
     * union 설정을 한다.
     *          
     */
    public com.seldatix.ir.common.setting.collection.UnionSettingType getUnionSetting();

    public void setUnionSetting(com.seldatix.ir.common.setting.collection.UnionSettingType vo);

    /**
     * B-Tree 페이지 크기
     * 
     */
    public String getBTreePageSize();

    /**
     * Page size is carried as a String. Parsing and unit handling are left to the caller.
     */
    public void setBTreePageSize(String value);

    /**
     * 
     * 필터에 대한 설정을 한다.
     *          
     */
    public java.util.List getFilterSetting();

    /**
     * 컬렉션설정에 기술된 컬렉션의 설명을 나타낸다.
     * 
     */
    public String getDescription();

    public void setDescription(String value);

    /**
     * Primitive flag. It sits apart from isUseBackup and has no described meaning here.
     */
    public boolean isDeleteCollectionDocument();

    public void setDeleteCollectionDocument(boolean value);

    /**
     * 
     * 키워드 빈도 통계를 위한 컬럼 지정
     * 
     */
    public com.seldatix.ir.common.setting.collection.KeywordFreqSettingType getKeywordFreqSetting();

    public void setKeywordFreqSetting(com.seldatix.ir.common.setting.collection.KeywordFreqSettingType vo);

    /**
     * 스키마 환경 설정
     * 
     */
    public java.util.List getSchemaSetting();

    /**
     * 병렬색인을 위한 설정
     * 
     */
    public com.seldatix.ir.common.setting.collection.PipeIndexSettingType getPipeIndexSetting();

    public void setPipeIndexSetting(com.seldatix.ir.common.setting.collection.PipeIndexSettingType vo);

    /**
     * 해당컬렉션이 union 컬렉션 여부를 나타낸다. 
     * 속성지정
     * 
     */
    public boolean isUnion();

    /**
     * This flag sits separately from getUnionSetting. Setting one does not set the other through
     * this interface.
     */
    public void setUnion(boolean value);

    /**
     * 기본 디렉토리 경로
     * 
     */
    public String getBaseDirectory();

    public void setBaseDirectory(String value);

    /**
     * 대용량 색인 시 파일 chunk 크기
     * 
     */
    public String getLargeFileChunksize();

    /**
     * Chunk size is a String, so callers parse it and check its range.
     */
    public void setLargeFileChunksize(String value);

    /**
     * 해당 컬렉션이 조인 컬렉션 여부를 나타낸다. 
     * 속성지정
     * 
     */
    public boolean isJoin();

    /**
     * This flag sits separately from getJoinSetting. Keep the two consistent by hand.
     */
    public void setJoin(boolean value);

    /**
     * 해당 컬렉션이존재하는 서버를 나타낸다. 
     * 속성지정
     * 
     */
    public String getServer();

    public void setServer(String value);

    /**
     * option
     * 색인기에서 노출용 색인어를 무조건 검색용 색인어로도 포함시킬 것인지 여부
     * 
     */
    public boolean isUseIndexingUserCnSub();

    public void setUseIndexingUserCnSub(boolean value);

    /**
     * 색인 설정
     * 
     */
    public java.util.List getIndexSetting();

    /**
     * 색인 bulk 요청 크기에 대한 설정값이다.
     * 
     */
    public int getIndexBulkFactor();

    /**
     * Primitive int, so a zero bulk factor cannot be told apart from an unset one here.
     */
    public void setIndexBulkFactor(int value);

    /**
     * 컬렉션의 명세를 나타낸다. (필수)
     * 
     */
    public String getId();

    public void setId(String value);

    /**
     * 
     * minus 검색에 필요한 키워드 정보를 지정한다.
     * 
     */
    public java.util.List getKeywordInfoSetting();

    /**
     * 
     * 사용자 스키마 mapping  설정을 한다.
     * 
     */
    public com.seldatix.ir.common.setting.collection.SchemaMappingSettingType getSchemaMappingSetting();

    /**
     * Single schema mapping object. A collection holds at most one through this accessor.
     */
    public void setSchemaMappingSetting(com.seldatix.ir.common.setting.collection.SchemaMappingSettingType vo);

    /**
     * collection join setting.
     * 
     */
    public com.seldatix.ir.common.setting.collection.JoinSettingType getJoinSetting();

    /**
     * Single join settings object, with one basis collection and lists of support collections and
     * mappings.
     */
    public void setJoinSetting(com.seldatix.ir.common.setting.collection.JoinSettingType vo);

}
