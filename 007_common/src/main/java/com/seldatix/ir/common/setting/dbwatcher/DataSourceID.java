package com.seldatix.ir.common.setting.dbwatcher;

import javax.xml.bind.Element;

/** 수집할 데이터 원본의 데이터 소스 ID를 설정한다. */
public interface DataSourceID  extends Element
{

    /**
     * 수집할 데이터 원본의 데이터 소스 ID를 입력한다. 
     */
    java.lang.String getValue();

    /**
     * Takes the data source ID from which records are read.
     */
    void setValue( java.lang.String value );
}
