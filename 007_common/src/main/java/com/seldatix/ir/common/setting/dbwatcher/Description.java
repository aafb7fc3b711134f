package com.seldatix.ir.common.setting.dbwatcher;

import javax.xml.bind.Element;

/** 데이터베이스 연결 설정에 대한 설명을 입력한다. */
public interface Description  extends Element
{

    /**
     * 데이터베이스 연결 설정에 대한 설명을 입력한다. 
     */
    java.lang.String getValue();

    /**
     * Free-text description of this database connection setting.
     */
    void setValue( java.lang.String value );
}
