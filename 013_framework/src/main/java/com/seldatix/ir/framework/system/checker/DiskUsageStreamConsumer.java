/*
 * Reads only the first line of output and stores its leading whole number times 1024 as bytes in
 * diskUsage, e.g. 2048 gives 2097152; empty output leaves -1.
 */
package com.seldatix.ir.framework.system.checker;

import com.seldatix.ir.util.common.process.StreamConsumer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Scanner;

class DiskUsageStreamConsumer implements StreamConsumer {

	long diskUsage = -1;

	private InputStream stream;

	
	public DiskUsageStreamConsumer() {
		super();
	}

	
	public long getDiskUsage() {
		return diskUsage;
	}

	
	public void handleIOException(IOException io) {

	}

	
	public void setStream(InputStream stream) {
		this.stream = stream;
	}

	
	public void start() {

	}
	

	public void startConsume() throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
	
		String line = null;
		
		line = reader.readLine();
		if (line != null) {
			Scanner scanner = new Scanner(line);
			try {
				diskUsage = scanner.nextLong() * 1024;
			} catch (RuntimeException e) {
				diskUsage = -1;
			}
		}
		reader.close();
	}

	public void stop() {

	}

}
