package com.seldatix.ir.common.setting.dbwatcher;

import javax.xml.bind.Element;

/** 수동 업데이트 여부 판단을 위해서 사용될 쿼리문장을 정의한다. */
public interface ManualUpdateCheckSql  extends Element
{

    /**
     * 수동 업데이트 여부 판단을 위해서 사용될 쿼리문장을 정의한다. 
     */
    java.lang.String getValue();

    /**
     * Query deciding whether a manual update is needed.
     */
    void setValue( java.lang.String value );
}
