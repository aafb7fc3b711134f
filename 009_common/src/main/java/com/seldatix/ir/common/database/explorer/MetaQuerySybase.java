/*
 * Wraps the whitespace-collapsed query as a derived table under SELECT TOP 1 *, so at most one row
 * comes back.
 */
package com.seldatix.ir.common.database.explorer;

import com.seldatix.ir.util.common.StringUtil;
import com.seldatix.ir.util.rdbms.driver.SybaseDriver;

public class MetaQuerySybase extends SybaseDriver implements MetaQuery {

  @Override
  public String toString(String originQuery) {
    
    String header = "SELECT TOP 1 * FROM ( ";
    
    String query = StringUtil.replaceWhiteSpaceToSingleSpace(originQuery); 
    
    // The derived table gets this fixed alias.
    String footer = " ) IR_METAINFO_TEMP_ALIAS ";
    
    return new StringBuffer().append(header).append(query).append(footer).toString(); 
  }

}
