/*
 * Converts two-column key and value rows into WebManagerProperty objects, singly or for a whole
 * list.
 */
package com.seldatix.ir.common.database.entity.factory;

import com.seldatix.ir.common.database.entity.WebManagerProperty;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WebManagerPropertyFactory {

    /**
     * A null array or a null first column returns null; otherwise only the first two columns are
     * read.
     */
    public static WebManagerProperty create(RdbmsColumnValue[] values) {
        if (values == null || values[0] == null) {
            return null;
        }

        WebManagerProperty log = new WebManagerProperty();
        int index = 0;
        log.setKey(values[index++].toString());
        log.setValue(values[index++].toString());

        return log;
    }

    /**
     * The list must be non-null. Each row maps to one entry in order, with null entries kept for
     * absent rows.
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

}
