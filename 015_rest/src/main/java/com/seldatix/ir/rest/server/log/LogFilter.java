/*
 * Selects only one component's log files: the base "<component>.log" and backups "<component>.N"
 * where N is a positive integer.
 */
package com.seldatix.ir.rest.server.log;

import java.io.File;
import java.io.FilenameFilter;

public class LogFilter implements FilenameFilter {
  public String component = null;
  public static final String TEMP_LOG_INDICATOR = ".log.";
  
  public LogFilter(String component) {
	  this.component = component;
  }
 
  @Override
  public boolean accept(File dir, String name) {
    // For component "rest_api": "rest_api.log" and "rest_api.3" pass, but "rest_api.0",
    // "rest_api.log.1" and "rest_api.x" do not.
    String prefix = component + ".";
    if (!name.startsWith(prefix)) return false;
    
    String lastPart = name.substring(prefix.length());
    if ( lastPart.equals("log")) return true;
    
    try {
      int parsed = Integer.parseInt(lastPart);
      if ( parsed > 0 ) return true;
      else return false;
    } catch (NumberFormatException e) {
      return false;
    }
    
  }
}
