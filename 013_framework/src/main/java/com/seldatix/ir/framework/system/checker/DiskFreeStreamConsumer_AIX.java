/*
 * Parses rows after one header line, each with a device, total and free counts multiplied by 1024
 * to give bytes, three skipped columns and a mount point. It keeps the figures of the longest
 * mount point that prefixes path at a slash boundary, with used taken as total minus free. Rows
 * lacking a number after the device, or lacking the three middle tokens, are passed over instead
 * of failing the parse.
 */
package com.seldatix.ir.framework.system.checker;

import com.seldatix.ir.util.common.process.StreamConsumer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Scanner;

class DiskFreeStreamConsumer_AIX implements StreamConsumer {

	DiskUsage diskUsage = new DiskUsage();
	

	private InputStream stream;
	private String path;
	
	public DiskFreeStreamConsumer_AIX(String path) {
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
			line = reader.readLine();
			while (line != null) {
				Scanner scanner = new Scanner(line);
				scanner.next();
				// skip lines without a block count
				if (scanner.hasNextLong() == false) {
					line = reader.readLine();
					continue;
				}
				long block = scanner.nextLong() * 1024;
				long free = scanner.nextLong() * 1024;
				long used = block - free;
				
				// Skips the three tokens between free and mount point; if the row runs out first,
				// NoSuchElementException sends it on to the next line.
				try {
					scanner.next();
					scanner.next();
					scanner.next();
				} catch (Exception e) {
					line = reader.readLine();
					continue;
				}
				
				String mountedOn = scanner.next();

				if ((path.startsWith(mountedOn) ||
						((path.length() >= mountedOn.length()) &&
								path.substring(0, mountedOn.length()).equalsIgnoreCase(mountedOn))) &&
						(path.length() == mountedOn.length() || mountedOn.endsWith("/") || path.charAt(mountedOn.length()) == '/') &&
	                		(relevance < mountedOn.length())) {
						// For path /home/ir, the row /dev/hd1 400 100 75% 10 1% /home gives free
						// 102400, used 307200 and total 409600.
						diskUsage.setFree(free);
						diskUsage.setUsed(used);
						diskUsage.setTotal(free + used);
						relevance = mountedOn.length();
	                }
				
				line = reader.readLine();
			}
		}
		
		reader.close();
	}

	public void stop() {

	}

}
