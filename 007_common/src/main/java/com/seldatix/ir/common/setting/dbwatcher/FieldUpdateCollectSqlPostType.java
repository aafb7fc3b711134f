/*
 * Returns the post-processing queries as a raw, untyped List, so callers must cast elements.
 */
package com.seldatix.ir.common.setting.dbwatcher;

import java.util.List;

public interface FieldUpdateCollectSqlPostType
{
    List getQuery();
}
