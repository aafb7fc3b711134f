package com.seldatix.ir.common.setting.dbwatcher;

import javax.xml.bind.Element;

/** 자동 업데이트를 위해 사용될 데이터 검색 쿼리문장을 정의한다. */
public interface IncCollectSql  extends Element
{

    /**
     * 자동 업데이트를 위해 사용될 데이터 검색 쿼리문장을 정의한다. 
     */
    java.lang.String getValue();

    /**
     * Data query for automatic updates, separate from FullCollectSql.
     */
    void setValue( java.lang.String value );
}
