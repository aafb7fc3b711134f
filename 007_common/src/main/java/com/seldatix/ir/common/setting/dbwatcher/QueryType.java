package com.seldatix.ir.common.setting.dbwatcher;

/**
 * Queries run in order of getSequence; getBody holds the query text.
 */
public interface QueryType
{

    /**
     * 쿼리의 작업 순서를 입력한다. 쿼리 작업 순서에 따라 쿼리를 수행한다. 
     */
    int getSequence();

    /**
     * 쿼리의 작업 순서를 입력한다. 쿼리 작업 순서에 따라 쿼리를 수행한다. 
     */
    void setSequence( int value );

    /**
     * 쿼리 내용을 작성한다. 
     */
    java.lang.String getBody();

    /**
     * 쿼리 내용을 작성한다. 
     */
    void setBody( java.lang.String value );
}
