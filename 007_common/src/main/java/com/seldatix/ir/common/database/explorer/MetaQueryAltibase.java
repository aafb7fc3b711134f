/*
 * Altibase rewrite that appends LIMIT 1, 1 to the query text. match is inherited from the driver
 * superclass.
 */
package com.seldatix.ir.common.database.explorer;

import com.seldatix.ir.util.rdbms.driver.AltibaseDriver;

public class MetaQueryAltibase extends AltibaseDriver implements MetaQuery {

    @Override
    public String toString(String query) {
        return new StringBuffer().append(query).append(" LIMIT 1, 1").toString();
    }

}
