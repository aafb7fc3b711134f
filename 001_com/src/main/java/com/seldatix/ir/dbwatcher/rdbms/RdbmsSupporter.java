/*
 * Abstract base for per-database helpers that turn a column's name, SQL type and scale into a
 * DbColumnValue. The static factory matches the driver class name to pick MsSqlSupporter,
 * TiberoSupporter, CubridSupporter or AltibaseSupporter, and falls back to GeneralSupporter. Each
 * subclass keeps the driver name and encoding in protected fields.
 */
package com.seldatix.ir.dbwatcher.rdbms;

import com.seldatix.ir.dbwatcher.dbcolumn.DbColumnValue;

public abstract class RdbmsSupporter
{
    protected final String rdbms;
    protected final String dbEncoding;
    
    protected RdbmsSupporter(String rdbms)
    {
        this(rdbms, "");
    }
    
    protected RdbmsSupporter(String rdbms, String dbEncoding)
    {
        this.rdbms       = rdbms;
        this.dbEncoding  = dbEncoding;
    }
    
    public abstract DbColumnValue getDbColumnValue(String name, int sqlType, int scale);
    
    public static RdbmsSupporter createRdbmsSupporter(String rdbms)
    {
    	return createRdbmsSupporter(rdbms, "");
    }
    
    /**
     * Checks run in fixed order and ignore case. Any unlisted name yields GeneralSupporter, and a
     * null name throws NullPointerException.
     */
    public static RdbmsSupporter createRdbmsSupporter(String rdbms, String dbEncoding)
    {
        if (rdbms.equalsIgnoreCase(RdbmsDriverClass.MSSQL)) {
            return new MsSqlSupporter(rdbms, dbEncoding);
        } else if (rdbms.equalsIgnoreCase(RdbmsDriverClass.TIBERO)) {
            return new TiberoSupporter(rdbms, dbEncoding);
        } else if (rdbms.equalsIgnoreCase(RdbmsDriverClass.CUBRID)) {
            return new CubridSupporter(rdbms, dbEncoding);
        } else if (rdbms.equalsIgnoreCase(RdbmsDriverClass.ALTIBASE) || rdbms.equalsIgnoreCase(RdbmsDriverClass.ALTIBASE5)) {
            return new AltibaseSupporter(rdbms, dbEncoding);
        }
        else {
            return new GeneralSupporter(rdbms, dbEncoding);
        }
    }
}
