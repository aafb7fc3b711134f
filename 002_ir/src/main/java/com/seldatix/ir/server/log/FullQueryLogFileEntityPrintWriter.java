/*
 * A PrintWriter that turns an entity into one formatted line and ends each line with the system
 * separator, or "\n" if that property is unset.
 */
package com.seldatix.ir.server.log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

class FullQueryLogFileEntityPrintWriter extends PrintWriter {

	private static final String NEW_LINE = System.getProperty("line.separator", "\n");

	FullQueryLogFileEntityPrintWriter(Writer out) {
		super(out);
	}

	void println(FullQueryLogFileEntityType entity) throws IOException {
		String formatted = FullQueryLogFileEntityFormatter.format(entity);
		println(formatted);
	}

	@Override
	public void println() {
		write(NEW_LINE);
	}

}
