package com.seldatix.ir.common.setting.dbwatcher;

import javax.xml.bind.Element;

/** 부분 업데이트 데이터 수집 쿼리를 수행한 후에 실행될 후처리 쿼리를 정의한다. */
public interface FieldUpdateCollectSqlPost  extends Element, FieldUpdateCollectSqlPostType
{
}
