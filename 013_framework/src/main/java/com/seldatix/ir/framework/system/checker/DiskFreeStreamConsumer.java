/*
 * Parses disk rows after one header line and keeps the figures of the longest mount point that
 * prefixes path. Each row has a device, then total, used and free counts multiplied by 1024 to
 * give bytes, a percentage and a mount point. A device name that fills its own line is joined with
 * the numbers on the next line, and diskUsage stays all zero when no row matches.
 */
package com.seldatix.ir.framework.system.checker;

import com.seldatix.ir.util.common.process.StreamConsumer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Scanner;

class DiskFreeStreamConsumer implements StreamConsumer {

	DiskUsage diskUsage = new DiskUsage();
	

	private InputStream stream;
	private String path;
	
	public DiskFreeStreamConsumer(String path) {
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
				// No number after the first token means the row wrapped, so the next line is read
				// from its first token; output ending there throws IOException.
				if (scanner.hasNextLong() == false) {
					line = reader.readLine();
					if (line == null)
						throw new IOException();
					scanner = new Scanner(line);
				}
				
				// skip the total block count
				scanner.nextLong();
				long used = scanner.nextLong() * 1024;
				long free = scanner.nextLong() * 1024;
				
				// A token not shaped like 40% throws InputMismatchException, which ends the whole
				// parse.
				scanner.next("[0-9]+%");
				String mountedOn = scanner.next();

				// The mount point must prefix the path at a directory boundary, matched with or without case. The longest
				// match wins through relevance, so /data beats / for /data/idx.
				if ((path.startsWith(mountedOn) ||
						((path.length() >= mountedOn.length()) &&
								path.substring(0, mountedOn.length()).equalsIgnoreCase(mountedOn))) &&
						(path.length() == mountedOn.length() || mountedOn.endsWith("/") ||
								path.charAt(mountedOn.length()) == '/' || path.charAt(mountedOn.length()) == '\\') &&
	                		(relevance < mountedOn.length())) {
						// Total is rebuilt as free plus used rather than taken from the skipped
						// column; for path /data/idx, a /data row with 40 used and 60 free gives
						// 40960, 61440 and 102400.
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
