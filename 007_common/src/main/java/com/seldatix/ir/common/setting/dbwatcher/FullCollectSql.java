package com.seldatix.ir.common.setting.dbwatcher;

import javax.xml.bind.Element;

/** 실 데이터를 추출하기 위한 쿼리문장 정의한다. */
public interface FullCollectSql  extends Element
{

    /**
     * 실 데이터를 추출하기 위한 쿼리문장 정의한다. 〈MAPPING_LIST /〉와 연계 하여 사용한다. 
     */
    java.lang.String getValue();

    /**
     * Full extraction query, read together with the MAPPING_LIST column mappings.
     */
    void setValue( java.lang.String value );
}
