/*
 * Background reader thread that sends each line read from its stream to the writer's error
 * channel.
 */
package com.seldatix.ir.mgr.frame.log;

import java.io.InputStream;

public class ErrorTextVacuum extends TextVacuum {

	public ErrorTextVacuum(LogWriter logWriter, InputStream is) {
		super(logWriter, is);
		setName("ErrorTextVacuum");
	}

	@Override
	public void write(String text) {
		logWriter.error(text);
	}

}
