package com.seldatix.ir.common.setting.dbwatcher;

import javax.xml.bind.Element;

/** 데이터베이스 연결 설정 ID를 입력한다. */
public interface Id  extends Element
{

    /**
     * 데이터베이스 연결 설정 ID를 입력한다. 
     */
    java.lang.String getValue();

    /**
     * ID of this database connection setting, distinct from DataSourceID.
     */
    void setValue( java.lang.String value );
}
