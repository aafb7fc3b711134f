/*
 * Orders log files by the number LogSequence reads from their names, highest first. The base
 * ".log" file reads as -1, so it sorts last.
 */
package com.seldatix.ir.rest.server.log;

import java.io.File;
import java.util.Comparator;

public class LogComparator implements Comparator {
	public LogSequence sequence = null;
	public LogComparator() {
		sequence = new LogSequence();
	}
	public int compare(Object o1, Object o2){
		File source = (File)o1;
		File compare = (File)o2;
		int ss = sequence.parse(source);
		int cs = sequence.parse(compare);
		if (ss > cs) return -1;
		else if (ss < cs) return 1;
		else return 0;
	  
	}
}
