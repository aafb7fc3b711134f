package com.seldatix.ir.util.log;

/**
 * The REST gateway's LogFilter: accepts component.log and component.n with n > 0.
 */
public class LogFilter extends com.seldatix.ir.rest.server.log.LogFilter {

	public LogFilter(String component) {
		super(component);
	}
}
