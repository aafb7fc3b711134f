/*
 * Reads a log file's backup number from the text after the last dot in its absolute path. A path
 * ending in ".log", or one with no dot, gives -1. Callers pass files that LogFilter accepted,
 * because any other suffix makes Integer.parseInt throw.
 */
package com.seldatix.ir.rest.server.log;

import java.io.File;

public class LogSequence {
  public int parse(File log) {
	  int sequence = -1;
	  
	  boolean base = log.getAbsolutePath().endsWith(".log");
	  
	  if ( base ) return sequence;
	  
	  int ssidx = log.getAbsolutePath().lastIndexOf(".") + 1;
	  if (ssidx > 0) {
		  sequence = Integer.parseInt(log.getAbsolutePath().substring(ssidx));
	  }
	  return sequence;
  }
}
