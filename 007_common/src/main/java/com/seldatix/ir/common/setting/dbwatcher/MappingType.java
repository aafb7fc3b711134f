package com.seldatix.ir.common.setting.dbwatcher;

/**
 * Maps one query column (getDbField) to one index schema field (getSchemaID). Other switches apply
 * per column: HTML tag removal for text, attached-file filtering, file metadata indexing, the
 * filter meta field named by getFilterMetaField, partial update and extension. Flags are
 * primitives, never null.
 */
public interface MappingType
{

    /**
     * 색인에 사용할 필터 메타 필드 정보를 가지는 쿼리 사용 여부를 결정할 수 있다. 
     */
    boolean isUseFilterMetaField();

    /**
     * 색인에 사용할 필터 메타 필드 정보를 가지는 쿼리 사용 여부를 결정할 수 있다. 
     */
    void setUseFilterMetaField( boolean value );

    /**
     * Mapping 설정 시 부분 업데이트를 지원하는것이 결정되면 설정할 수 있는 옵션이다. 
     */
    boolean isUseFieldUpdate();

    /**
     * Mapping 설정 시 부분 업데이트를 지원하는것이 결정되면 설정할 수 있는 옵션이다. 
     */
    void setUseFieldUpdate( boolean value );

    /**
     * 파일 메타 데이터 색인 설정에서 파일 색인 사용 여부를 결정할 수 있다. 
     */
    boolean isFileMetaField();

    /**
     * 파일 메타 데이터 색인 설정에서 파일 색인 사용 여부를 결정할 수 있다. 
     */
    void setFileMetaField( boolean value );

    /**
     * 필터 메타 필드를 지정한다. 
     */
    java.lang.String getFilterMetaField();

    /**
     * 필터 메타 필드를 지정한다. 
     */
    void setFilterMetaField( java.lang.String value );

    /**
     * 첨부 파일 필터 사용 여부를 설정한다. 
     */
    boolean isUseAttachFileFilter();

    /**
     * 첨부 파일 필터 사용 여부를 설정한다. 
     */
    void setUseAttachFileFilter( boolean value );

    /**
     * Text 필드에 HTML Tag를 제거할 것인지에 대한 설정을 한다. 
     */
    boolean isRemoveHtmlTag();

    /**
     * Text 필드에 HTML Tag를 제거할 것인지에 대한 설정을 한다. 
     */
    void setRemoveHtmlTag( boolean value );

    /**
     * 추출할 쿼리의 컬럼명과 매핑을 설정한다. 
     */
    java.lang.String getDbField();

    /**
     * 추출할 쿼리의 컬럼명과 매핑을 설정한다. 
     */
    void setDbField( java.lang.String value );

    /**
     * 데이터 필드를 저장하기 위한 색인 스키마의 필드 ID를 정의한다. 
     */
    java.lang.String getSchemaID();

    /**
     * 데이터 필드를 저장하기 위한 색인 스키마의 필드 ID를 정의한다. 
     */
    void setSchemaID( java.lang.String value );

    /**
     * extension 설정 여부를 결정한다. 
     */
    boolean isUseExtension();

    /**
     * extension 설정 여부를 결정한다. 
     */
    void setUseExtension( boolean value );
}
