/*
 * Wraps the query as a derived table aliased IR_METAINFO_TEMP_ALIAS, filtered to ROWNUM = 1 so
 * that only one row is read. Matching is inherited from the driver superclass.
 */
package com.seldatix.ir.common.database.explorer;

import com.seldatix.ir.util.rdbms.driver.OracleDriver;

public class MetaQueryOracle extends OracleDriver implements MetaQuery {

    @Override
    public String toString(String query) {
        String outLeft = "SELECT IR_METAINFO_TEMP_ALIAS.* FROM ( ";      
        String outRight = ") IR_METAINFO_TEMP_ALIAS WHERE ROWNUM = 1"; 

        return new StringBuffer().append(outLeft).append(query).append(outRight).toString();
    }

}
