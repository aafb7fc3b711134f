/*
 * Element form of one query; its sequence and body accessors come from QueryType.
 */
package com.seldatix.ir.common.setting.dbwatcher;

import javax.xml.bind.Element;

public interface Query  extends Element, QueryType
{
}
