/*
 * Ignores the content of the output. One line is read from the stream, both block counts are set
 * to zero and the reader is closed. This gives a fixed result that does not depend on what the
 * command printed.
 */
package com.seldatix.ir.framework.system.checker;

import com.seldatix.ir.util.common.process.StreamConsumer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class IOStreamConsumer_HP implements StreamConsumer {

	IOUsage ioUsage = new IOUsage();
	
	private InputStream stream;
	@SuppressWarnings("unused")
	private String path;
	
	public IOStreamConsumer_HP(String path) {
		this.path = path;
	}
	
	public final IOUsage getIOUsage() {
		return ioUsage;
	}

	@Override
	public void handleIOException(IOException io) {
		
	}

	@Override
	public void setStream(InputStream stream) {
		this.stream = stream;
	}

	@Override
	public void start() {
		
	}

	@Override
	public void startConsume() throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

        String line = null;

        line = reader.readLine();

        // HP-UX: block in/out are always reported as 0
		ioUsage.setBin(0);
        ioUsage.setBout(0);
        // Closing the reader also closes the stream passed to setStream.
        reader.close();

	}

	@Override
	public void stop() {
		
	}

}
