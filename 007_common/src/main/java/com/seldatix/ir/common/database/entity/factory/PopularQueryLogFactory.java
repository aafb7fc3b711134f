/*
 * Maps fetched rows to PopularQueryLog entities and recognises two row shapes: aggregated rows
 * whose width equals PopularQueryLogDB.CALC_COLUMNS, and full detail rows. The list method keeps
 * the input order and passes each row through the single-row method.
 */
package com.seldatix.ir.common.database.entity.factory;

import com.seldatix.ir.common.database.entity.PopularQueryLog;
import com.seldatix.ir.common.database.handler.PopularQueryLogDB;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PopularQueryLogFactory {

    /**
     * Null rows stay as null entries, so the result always has the same length as the input.
     */
    public static List create(List list) {
        int size = list.size();
        List rows = new ArrayList(size);

        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            rows.add(create((RdbmsColumnValue[]) iterator.next()));
        }

        return rows;
    }

    public static PopularQueryLog create(RdbmsColumnValue[] values) {
        if (values == null || values[0] == null) {
            return null;
        }

        int index = 0;
        PopularQueryLog popularQueryLog = new PopularQueryLog();
        // The shape is chosen only by column count. A grouped row gives keywords and a request
        // count, while a detail row gives six columns, from collection through duration.
        if (isGrouped(values)) {
            popularQueryLog.setKeywords(values[index++].toString());
            popularQueryLog.setRequested(values[index++].getInt());
        } else {
            popularQueryLog.setCollection(values[index++].toString());
            popularQueryLog.setProfile(values[index++].toString());
            popularQueryLog.setKeywords(values[index++].toString());
            popularQueryLog.setRequested(values[index++].getInt());
            popularQueryLog.setRegistered(values[index++].getLong());
            popularQueryLog.setDuration(values[index++].getLong());
        }
        return popularQueryLog;
    }

    /**
     * Returns true exactly when the row has as many columns as the aggregate select list defined
     * in PopularQueryLogDB.
     */
    private static boolean isGrouped(RdbmsColumnValue[] values) {
        if (values.length == PopularQueryLogDB.CALC_COLUMNS.length) {
            return true;
        } else {
            return false;
        }
    }

}
