/*
 * Reads output as four-line records with no header skipped: a line starting with the mount point,
 * a line starting with free, one starting with used, and one ignored line. Free and used are
 * multiplied by 1024 to give bytes. It keeps the figures of the longest mount point that prefixes
 * path at a slash boundary, and throws IOException when a record is cut short.
 */
package com.seldatix.ir.framework.system.checker;

import com.seldatix.ir.util.common.process.StreamConsumer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Scanner;

class DiskFreeStreamConsumer_HP implements StreamConsumer {

	DiskUsage diskUsage = new DiskUsage();
	
	private InputStream stream;
	private String path;
	
	public DiskFreeStreamConsumer_HP(String path) {
		this.path = path;
	}
	
	public final DiskUsage getDiskUsage() {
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
		int relevance = 0;
		
		
		if (line != null) {
			while (line != null) {
				Scanner scanner = new Scanner(line);

				String mountedOn = scanner.next();
				if (mountedOn.equals("") || mountedOn == null)
					throw new IOException();
				
				line = reader.readLine();
				if (line == null)
					throw new IOException();

				scanner = new Scanner(line);
				// Only the first token is read, and it must be a whole number or nextLong throws.
				long free = scanner.nextLong() * 1024;
				line = reader.readLine();
				if (line == null)
					throw new IOException();

				scanner = new Scanner(line);
				long used = scanner.nextLong() * 1024;

				if ((path.startsWith(mountedOn) ||
						((path.length() >= mountedOn.length()) &&
								path.substring(0, mountedOn.length()).equalsIgnoreCase(mountedOn))) &&
						(path.length() == mountedOn.length() || mountedOn.endsWith("/") ||
								path.charAt(mountedOn.length()) == '/') &&
	                		(relevance < mountedOn.length())) {
						// For path /home/ir, a record of /home, 500 and 300 gives free 512000,
						// used 307200 and total 819200.
						diskUsage.setFree(free);
						diskUsage.setUsed(used);
						diskUsage.setTotal(free + used);
						relevance = mountedOn.length();
	                }
				
				// The second read skips the record's fourth line and lands on the next mount point
				// line.
				line = reader.readLine();
				line = reader.readLine();
			}
		}
		
		reader.close();
	}

	public void stop() {}

}
