/*
 * Contract for feedback records that write themselves to and read themselves from byte streams.
 */
package com.seldatix.ir.server.log.feedback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface WritableFeedback {
	public void serialize(OutputStream os) throws IOException;
	public void deserialize(InputStream is) throws IOException;
}
