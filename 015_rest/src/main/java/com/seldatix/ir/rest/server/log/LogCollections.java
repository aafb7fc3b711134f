/*
 * Pairs the filter that selects one component's log files with the comparator that orders them.
 * sort sorts the given array in place and returns it.
 */
package com.seldatix.ir.rest.server.log;

import java.io.File;
import java.util.Arrays;

public class LogCollections {
	public LogComparator comparator = null;
	public LogFilter filter = null;
	
	public LogCollections(LogComparator comparator, LogFilter filter) {
		this.comparator = comparator;
		this.filter = filter;
	}
	public File[] sort(File[] logs) {
		Arrays.sort(logs, comparator);
		return logs;
	}
	public File[] sort(File parent) {
		File[] childs = parent.listFiles(filter);
		return sort(childs);
	}
}
