package com.seldatix.ir.common.database.explorer;

import com.seldatix.ir.util.common.StringUtil;
import com.seldatix.ir.util.rdbms.driver.SybaseDriver;

public class MetaQuerySybase extends SybaseDriver implements MetaQuery {

  @Override
  public String toString(String originQuery) {
    
    String p1 = "SELECT TOP 1 * FROM ( ";
    
    // Whitespace is collapsed to single spaces so a multi-line query fits inside the derived
    // table. The outer TOP 1 caps the result at one row.
    String p2 = StringUtil.replaceWhiteSpaceToSingleSpace(originQuery); 
    
    String p3 = " ) IR_METAINFO_TEMP_ALIAS ";
    
    return new StringBuffer().append(p1).append(p2).append(p3).toString(); 
  }

}
