/*
 * JDBC driver class names held as string constants, one per supported database or driver variant.
 * RdbmsSupporter.createRdbmsSupporter compares its argument case-insensitively against some of
 * these names to choose a database-specific supporter. The class has no behavior of its own.
 */
package com.seldatix.ir.dbwatcher.rdbms;

public class RdbmsDriverClass
{
	public static final String ORACLE     = "oracle.jdbc.driver.OracleDriver";
	public static final String MYSQL      = "org.gjt.mm.mysql.Driver";
	public static final String MSSQL      = "com.inet.tds.TdsDriver";
	public static final String TIBERO     = "com.tmax.tibero.jdbc.TbDriver";
	public static final String CUBRID     = "cubrid.jdbc.driver.CUBRIDDriver";
	/**
	 * The factory sends both ALTIBASE5 and ALTIBASE to AltibaseSupporter.
	 */
	public static final String ALTIBASE5  = "Altibase5.jdbc.driver.AltibaseDriver";
	public static final String ALTIBASE   = "Altibase.jdbc.driver.AltibaseDriver";
	public static final String DB2_APP    = "COM.ibm.db2.jdbc.app.DB2Driver";
	public static final String DB2_NET    = "COM.ibm.db2.jdbc.net.DB2Driver";
	public static final String DB2_JCC    = "com.ibm.db2.jcc.DB2Driver";
	public static final String POSTGRESQL = "org.postgresql.Driver";
	public static final String EPAS	  	  = "com.edb.Driver";
	public static final String SYBASE_JDBC3 = "com.sybase.jdbc3.jdbc.SybDriver";
	public static final String INFOMIX = "com.informix.jdbc.IfxDriver";
}
