package com.seldatix.ir.common.setting.dbwatcher;

/**
 * Settings for one database collection job, identified by getId. Queries fall into groups: full
 * collection (FullCollectSql with FullCollectSqlPre and FullCollectSqlPost), automatic update
 * (IncCollectSql with AutoUpdateCheckPre and AutoUpdateCheckPost), manual update
 * (ManualUpdateCheckSql with ManualUpdateCheckPost) and partial field update
 * (FieldUpdateIdSelectSql and FieldUpdateCollectSql with their Pre and Post). UpdateIdSelectSql
 * selects the IDs to update. Each Pre hook runs before its main query and each Post hook after it,
 * and every hook holds a list of queries. isUseAutoInc and isUseManualInc choose the auto or
 * manual increment settings over the default change list, and isUseFieldUpdate turns partial
 * update on. FullCollectSql is read together with getMappingList, which maps query columns to
 * index schema fields. FetchSize limits records held in memory at once, while BulkFactor sets
 * documents per send, so the two are tuned separately. Numbers and flags are primitives and never
 * null.
 */
public interface DbWatcherSettingType
{

    /**
     * 실 데이터를 추출하기 위한 쿼리문장 정의한다. 
     */
    java.lang.String getFullCollectSql();

    /**
     * 실 데이터를 추출하기 위한 쿼리문장 정의한다. 
     */
    void setFullCollectSql( java.lang.String value );

    /**
     * 부분 업데이트 데이터 수집 쿼리를 수행하기전에 실행될 전처리 쿼리를 정의한다. 
     */
    FieldUpdateCollectSqlPreType getFieldUpdateCollectSqlPre();

    /**
     * 부분 업데이트 데이터 수집 쿼리를 수행하기전에 실행될 전처리 쿼리를 정의한다. 
     */
    void setFieldUpdateCollectSqlPre( com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPreType value );

    /**
     * 데이터 변경 목록을 가져오는 기본값 대신 자동 증가 정보 설정에 정의된 설정을 사용할 것인지 여부를 설정한다 . 
     */
    boolean isUseAutoInc();

    /**
     * 데이터 변경 목록을 가져오는 기본값 대신 자동 증가 정보 설정에 정의된 설정을 사용할 것인지 여부를 설정한다 . 
     */
    void setUseAutoInc( boolean value );

    /**
     * 한번에 메모리에 올릴 레코드 갯수를 설정한다. 
     */
    int getFetchSize();

    /**
     * 한번에 메모리에 올릴 레코드 갯수를 설정한다. 
     */
    void setFetchSize( int value );

    /**
     * DbWatcher Filter Setting ID 입력한다. 
     */
    java.lang.String getDbWatcherFilterSettingID();

    /**
     * DbWatcher Filter Setting ID 입력한다. 
     */
    void setDbWatcherFilterSettingID( java.lang.String value );

    /**
     * 데이터베이스 연결 설정에 대한 설명을 입력한다. 
     */
    java.lang.String getDescription();

    /**
     * 데이터베이스 연결 설정에 대한 설명을 입력한다. 
     */
    void setDescription( java.lang.String value );

    /**
     * 업데이트할 ID를 조회하는 쿼리문장을 정의한다. 
     */
    java.lang.String getUpdateIdSelectSql();

    /**
     * 업데이트할 ID를 조회하는 쿼리문장을 정의한다. 
     */
    void setUpdateIdSelectSql( java.lang.String value );

    /**
     * Mapping 설정을 한다. 검색 대상 컬럼과 관련된 세부설정을 수행한다. 
     */
    MappingListType getMappingList();

    /**
     * Mapping 설정을 한다. 검색 대상 컬럼과 관련된 세부설정을 수행한다. 
     */
    void setMappingList( com.seldatix.ir.common.setting.dbwatcher.MappingListType value );

    /**
     * 자동 업데이트를 위해 사용될 데이터 검색 쿼리문장을 정의한다. 
     */
    java.lang.String getIncCollectSql();

    /**
     * 자동 업데이트를 위해 사용될 데이터 검색 쿼리문장을 정의한다. 
     */
    void setIncCollectSql( java.lang.String value );

    /**
     * 데이터 추출을 위한 데이터 원본의 ID값을 정의한다. 
     */
    java.lang.String getDataSourceID();

    /**
     * 데이터 추출을 위한 데이터 원본의 ID값을 정의한다. 
     */
    void setDataSourceID( java.lang.String value );

    /**
     * 자동 업데이트 검색을 수행한 후에 실행될 자동 업데이트 검사 후처리 쿼리를 정의한다. 
     */
    AutoUpdateCheckPostType getAutoUpdateCheckPost();

    /**
     * 자동 업데이트 검색을 수행한 후에 실행될 자동 업데이트 검사 후처리 쿼리를 정의한다. 
     */
    void setAutoUpdateCheckPost( com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPostType value );

    /**
     * 수집한 데이터가 저장될 데이터셋 ID를 설정한다. 
     */
    java.lang.String getCollectionID();

    /**
     * 수집한 데이터가 저장될 데이터셋 ID를 설정한다. 
     */
    void setCollectionID( java.lang.String value );

    /**
     * 수동 업데이트 검색을 수행한 후에 실행될 수동 업데이트 검사 후처리 쿼리를 정의한다. 
     */
    ManualUpdateCheckPostType getManualUpdateCheckPost();

    /**
     * 수동 업데이트 검색을 수행한 후에 실행될 수동 업데이트 검사 후처리 쿼리를 정의한다. 
     */
    void setManualUpdateCheckPost( com.seldatix.ir.common.setting.dbwatcher.ManualUpdateCheckPostType value );

    /**
     * 데이터 변경 목록을 가져오는 기본값 대신 수동 증가 정보 설정에 정의된 설정을 사용할 것인지 여부를 설정한다.. 
     */
    boolean isUseManualInc();

    /**
     * 데이터 변경 목록을 가져오는 기본값 대신 수동 증가 정보 설정에 정의된 설정을 사용할 것인지 여부를 설정한다.. 
     */
    void setUseManualInc( boolean value );

    /**
     * 업데이트할 데이터의 범위를 지정하는 쿼리문장을 정의한다. 
     */
    java.lang.String getFieldUpdateIdSelectSql();

    /**
     * 업데이트할 데이터의 범위를 지정하는 쿼리문장을 정의한다. 
     */
    void setFieldUpdateIdSelectSql( java.lang.String value );

    /**
     * 수동 업데이트 여부 판단을 위해서 사용될 쿼리문장을 정의한다. 
     */
    java.lang.String getManualUpdateCheckSql();

    /**
     * 수동 업데이트 여부 판단을 위해서 사용될 쿼리문장을 정의한다. 
     */
    void setManualUpdateCheckSql( java.lang.String value );

    /**
     * 부분 업데이트 사용 여부를 설정한다. 
     */
    boolean isUseFieldUpdate();

    /**
     * 부분 업데이트 사용 여부를 설정한다. 
     */
    void setUseFieldUpdate( boolean value );

    /**
     * 부분 업데이트 데이터 수집을 위해서 사용될 쿼리문장을 정의한다. 
     */
    java.lang.String getFieldUpdateCollectSql();

    /**
     * 부분 업데이트 데이터 수집을 위해서 사용될 쿼리문장을 정의한다. 
     */
    void setFieldUpdateCollectSql( java.lang.String value );

    /**
     * 수집한 데이터의 인코딩 방식을 설정한다. 
     */
    java.lang.String getEncoding();

    /**
     * 수집한 데이터의 인코딩 방식을 설정한다. 
     */
    void setEncoding( java.lang.String value );

    /**
     * 전송할 문서의 개수를 설정한다. 
     */
    int getBulkFactor();

    /**
     * 전송할 문서의 개수를 설정한다. 
     */
    void setBulkFactor( int value );

    /**
     * 전체 데이터 수집 쿼리를 수행하기전에 실행될 전처리 쿼리를 정의한다. 
     */
    FullCollectSqlPreType getFullCollectSqlPre();

    /**
     * 전체 데이터 수집 쿼리를 수행하기전에 실행될 전처리 쿼리를 정의한다. 
     */
    void setFullCollectSqlPre( com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPreType value );

    /**
     * 부분 업데이트 데이터 수집 쿼리를 수행한 후에 실행될 후처리 쿼리를 정의한다. 
     */
    FieldUpdateCollectSqlPostType getFieldUpdateCollectSqlPost();

    /**
     * 부분 업데이트 데이터 수집 쿼리를 수행한 후에 실행될 후처리 쿼리를 정의한다. 
     */
    void setFieldUpdateCollectSqlPost( com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPostType value );

    /**
     * 전체 데이터 색인에 사용될 데이터를 가져오는 쿼리 수행한 후에 실행될 전체 데이터 후처리 쿼리를 정의한다. 
     */
    FullCollectSqlPostType getFullCollectSqlPost();

    /**
     * 전체 데이터 색인에 사용될 데이터를 가져오는 쿼리 수행한 후에 실행될 전체 데이터 후처리 쿼리를 정의한다. 
     */
    void setFullCollectSqlPost( com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPostType value );

    /**
     * 자동 업데이트 검색을 수행하기전에 실행될 자동 업데이트 검사 전처리 쿼리를 정의한다. 
     */
    AutoUpdateCheckPreType getAutoUpdateCheckPre();

    /**
     * 자동 업데이트 검색을 수행하기전에 실행될 자동 업데이트 검사 전처리 쿼리를 정의한다. 
     */
    void setAutoUpdateCheckPre( com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPreType value );

    /**
     * 데이터베이스 연결 설정 ID를 입력한다. 
     */
    java.lang.String getId();

    /**
     * 데이터베이스 연결 설정 ID를 입력한다. 
     */
    void setId( java.lang.String value );
}
