/*
 * Abstract log sink whose subclasses provide separate outputs for info and error text.
 */
package com.seldatix.ir.mgr.frame.log;

import java.io.InputStream;

public class SystemTextVacuum extends TextVacuum {

	public SystemTextVacuum(LogWriter console, InputStream is) {
		super(console, is);
		setName("SystemTextVacuum");
	}

	@Override
	public void write(String text) {
		logWriter.info(text);
	}
}
