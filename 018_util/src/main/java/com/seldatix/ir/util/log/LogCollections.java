package com.seldatix.ir.util.log;

/**
 * The REST gateway's LogCollections under the name the server Logger uses.
 */
public class LogCollections extends com.seldatix.ir.rest.server.log.LogCollections {

	public LogCollections(LogComparator comparator, LogFilter filter) {
		super(comparator, filter);
	}
}
