/*
 * Builds TrendsSetting entities from eight-column rows. The stored target text is decoded into a
 * CollectionProfileSet before the setting is constructed, and the list method applies this to
 * every row.
 */
package com.seldatix.ir.common.database.entity.factory;

import com.seldatix.ir.common.CollectionProfileSet;
import com.seldatix.ir.common.database.entity.TrendsSetting;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class TrendsSettingFactory {

    public static TrendsSetting create(RdbmsColumnValue[] col) {
    	
        // Returns null for a null array or for a row whose first column is null. Any other row is
        // read as eight columns in fixed order.
        if(col != null && !(col.length > 0 && col[0] == null)) { 
            int i = 0;
            String name = col[i++].toString();
            String target = col[i++].toString();
            int size = col[i++].getInt();
            long term = col[i++].getLong();
            Date start = col[i++].getDate();
            long period = col[i++].getLong();
            boolean usage = col[i++].getBoolean();
            boolean isUseGlobalDel = col[i++].getBoolean();

            // A fresh CollectionProfileSet decodes the target string, and the value returned by
            // decode is what the setting receives.
            return new TrendsSetting(name, new CollectionProfileSet().decode(target),
                    size, term, start, period, usage, isUseGlobalDel);
        }
        return null;
    }

    public static List create(List list) {
        // A null list gives an empty list, and absent rows stay as null entries.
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
