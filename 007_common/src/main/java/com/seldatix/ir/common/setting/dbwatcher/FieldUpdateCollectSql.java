package com.seldatix.ir.common.setting.dbwatcher;

import javax.xml.bind.Element;

/** 부분 업데이트 데이터 수집을 위해서 사용될 쿼리문장을 정의한다. */
public interface FieldUpdateCollectSql  extends Element
{

    /**
     * 부분 업데이트 데이터 수집을 위해서 사용될 쿼리문장을 정의한다. 
     */
    java.lang.String getValue();

    /**
     * Query collecting partial-update data, distinct from FieldUpdateIdSelectSql.
     */
    void setValue( java.lang.String value );
}
