package com.seldatix.ir.mgr.frame.log;

public abstract class LogWriter {
	protected String name;

	public LogWriter() {
	}

	public abstract void info(String text);

	public abstract void error(String text);

	public String getName() {
		return name;
	}
}
