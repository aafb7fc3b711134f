package com.seldatix.ir.util.common.process;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stream to its end and drops it, so the process never blocks on a full pipe.
 */
public class MuteStreamConsumer implements StreamConsumer {

	private InputStream stream;

	public void setStream(InputStream stream) {
		this.stream = stream;
	}

	public void start() {
	}

	public void startConsume() throws IOException {
		byte[] buffer = new byte[4096];
		while (stream.read(buffer) >= 0) {
		}
	}

	public void stop() {
	}

	public void handleIOException(IOException io) {
	}
}
