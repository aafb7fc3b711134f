package com.seldatix.ir.common.setting.dbwatcher;

import javax.xml.bind.Element;

/** 전체 데이터 색인에 사용될 데이터를 가져오는 쿼리 수행한 후에 실행될 전체 데이터 후처리 쿼리를 정의한다. */
public interface FullCollectSqlPost  extends Element, FullCollectSqlPostType
{
}
