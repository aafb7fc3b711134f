/*
 * Binds a query-body XML element that holds a single String value, which can be read and written.
 */
package com.seldatix.ir.common.setting.dbwatcher;

import javax.xml.bind.Element;

public interface Body  extends Element
{

    /**
     * 쿼리 내용을 작성한다. 
     */
    java.lang.String getValue();

    void setValue( java.lang.String value );
}
