package com.seldatix.ir.common.setting.dbwatcher;

import javax.xml.bind.Element;

/** 수집한 데이터가 저장될 데이터셋를 설정한다. */
public interface CollectionID  extends Element
{

    /**
     * 전송할 Data Set ID를 입력한다. 
     */
    java.lang.String getValue();

    /**
     * Takes the ID of the data set that receives collected data.
     */
    void setValue( java.lang.String value );
}
