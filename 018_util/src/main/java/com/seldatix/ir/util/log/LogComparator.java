package com.seldatix.ir.util.log;

/**
 * The REST gateway's LogComparator: newest backup first, the base .log file last.
 */
public class LogComparator extends com.seldatix.ir.rest.server.log.LogComparator {
}
