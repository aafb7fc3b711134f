/*
 * Element form of a single column mapping; all of its accessors come from MappingType.
 */
package com.seldatix.ir.common.setting.dbwatcher;

import javax.xml.bind.Element;

public interface Mapping  extends Element, MappingType
{
}
