/*
 * Wraps the query as a derived table aliased IR_METAINFO_TEMP_ALIAS and keeps only the row with
 * ROWNUM = 1. Connection matching is inherited from the driver superclass.
 */
package com.seldatix.ir.common.database.explorer;

import com.seldatix.ir.util.rdbms.driver.TiberoDriver;

public class MetaQueryTibero extends TiberoDriver implements MetaQuery {

    @Override
    public String toString(String query) {
        String outLeft = "SELECT IR_METAINFO_TEMP_ALIAS.* FROM ( ";      
        String outRight = ") IR_METAINFO_TEMP_ALIAS WHERE ROWNUM = 1"; 

        return new StringBuffer().append(outLeft).append(query).append(outRight).toString();
    }

}
