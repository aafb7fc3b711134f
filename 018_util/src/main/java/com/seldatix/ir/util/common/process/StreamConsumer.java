package com.seldatix.ir.util.common.process;

import java.io.IOException;
import java.io.InputStream;

/**
 * Takes one output stream of a process that RuntimeExecutor runs: setStream, start, then
 * startConsume on its own thread until the stream ends, then stop. An IOException from
 * startConsume goes to handleIOException.
 */
public interface StreamConsumer {

	public void setStream(InputStream stream);

	public void start();

	public void startConsume() throws IOException;

	public void stop();

	public void handleIOException(IOException io);
}
