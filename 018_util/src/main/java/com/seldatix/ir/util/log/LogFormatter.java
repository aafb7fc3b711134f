package com.seldatix.ir.util.log;

/**
 * The REST gateway's LogFormatter: "[yyyy/MM/dd HH:mm:ss,LEVEL] - message".
 */
public class LogFormatter extends com.seldatix.ir.rest.server.log.LogFormatter {

	public LogFormatter(boolean bracket) {
		super(bracket);
	}
}
