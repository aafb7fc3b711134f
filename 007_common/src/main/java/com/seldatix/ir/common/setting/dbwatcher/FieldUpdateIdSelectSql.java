package com.seldatix.ir.common.setting.dbwatcher;

import javax.xml.bind.Element;

/** 업데이트할 데이터의 범위를 지정하는 쿼리문장을 정의한다. */
public interface FieldUpdateIdSelectSql  extends Element
{

    /**
     * 업데이트할 데이터의 범위를 지정하는 쿼리문장을 정의한다. 
     */
    java.lang.String getValue();

    /**
     * Query bounding which data a partial update covers.
     */
    void setValue( java.lang.String value );
}
