package com.seldatix.ir.common.setting.dbwatcher;

import javax.xml.bind.Element;

/** 데이터 수집 기능의 로그 레벨을 정의한다. */
public interface LogLevel  extends Element
{

    /**
     * 데이터 수집 기능의 로그 레벨을 정의한다. 
     */
    java.lang.String getValue();

    /**
     * Log level as free text; accepted names are not checked here.
     */
    void setValue( java.lang.String value );
}
