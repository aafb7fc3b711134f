/*
 * Maps six-column rows into TrendsKeyword entities, either singly or across a list that keeps the
 * input order.
 */
package com.seldatix.ir.common.database.entity.factory;

import com.seldatix.ir.common.database.entity.TrendsKeyword;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TrendsKeywordFactory {


    /**
     * Only a null array returns null. Otherwise all six columns are read, with rank, previous rank
     * and count as ints and fixed as a boolean.
     */
    public static TrendsKeyword create(RdbmsColumnValue[] col) {
        if(col == null)
            return null;

        int i = 0;
        String name = col[i++].toString();
        String keyword = col[i++].toString();
        int rank = col[i++].getInt();
        int prevRank = col[i++].getInt();
        int count = col[i++].getInt();
        boolean fixed = col[i++].getBoolean();

        return new TrendsKeyword(name, keyword, rank, prevRank, count, fixed);
    }

    public static List create(List list) {
        // A null list gives an empty list rather than null, and each row maps to one entry.
        if(list == null)
            return new ArrayList(0);

        List rows = new ArrayList(list.size());
        Iterator iter = list.iterator();
        while(iter.hasNext()) {
            rows.add(create((RdbmsColumnValue[]) iter.next()));
        }
        return rows;
    }

}
