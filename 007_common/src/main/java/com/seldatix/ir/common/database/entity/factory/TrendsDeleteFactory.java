/*
 * Builds TrendsDelete entities from two-column rows holding a name and a keyword, one row at a
 * time or a whole list at once.
 */
package com.seldatix.ir.common.database.entity.factory;

import com.seldatix.ir.common.database.entity.TrendsDelete;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TrendsDeleteFactory {


    /**
     * A null array or a null first column gives null.
     */
    public static TrendsDelete create(RdbmsColumnValue[] col) {
        if(col == null || col[0] == null)
            return null;

        int i = 0;
        String name = col[i++].toString();
        String keyword = col[i++].toString();

        return new TrendsDelete(name, keyword);
    }

    public static List<TrendsDelete> create(List list) {
        // A null list yields an empty list instead of null, and null rows stay as null entries in
        // order.
        if(list == null)
            return new ArrayList<TrendsDelete>(0);

        List<TrendsDelete> rows = new ArrayList<TrendsDelete>(list.size());
        Iterator iter = list.iterator();
        while(iter.hasNext()) {
            rows.add(create((RdbmsColumnValue[]) iter.next()));
        }
        return rows;
    }

}
