package com.seldatix.ir.common.setting.dbwatcher;

import javax.xml.bind.Element;

/** 업데이트할 ID를 조회하는 쿼리문장을 정의한다. */
public interface UpdateIdSelectSql  extends Element
{

    /**
     * 업데이트할 ID를 조회하는 쿼리문장을 정의한다. 
     */
    java.lang.String getValue();

    /**
     * Query selecting the IDs of records to update.
     */
    void setValue( java.lang.String value );
}
