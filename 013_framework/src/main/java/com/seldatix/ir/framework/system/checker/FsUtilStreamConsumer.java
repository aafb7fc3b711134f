/*
 * Scans output for the line starting Total # of free bytes and then, further on, the line starting
 * Total # of bytes, taking the first number on each; used is set to total minus free. Any runtime
 * failure, such as a missing number or a value too large for long, is swallowed, leaving diskUsage
 * with whatever was set before it.
 */
package com.seldatix.ir.framework.system.checker;

import com.seldatix.ir.util.common.process.StreamConsumer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class FsUtilStreamConsumer implements StreamConsumer {

	/**
	 * Matches digits followed by groups of exactly three digits, each group led by a comma,
	 * period, apostrophe, whitespace or no-break space, so 1'234'567 matches whole.
	 */
	private static final Pattern PATTERN = Pattern.compile("\\p{Digit}+(?:[,.'\\s\\u00A0\\u202F]\\p{Digit}{3})*");
	
	private static final NumberFormat NUMBER_FORMAT = NumberFormat.getNumberInstance();
	
	DiskUsage diskUsage = new DiskUsage();
	
	long diskFree = -1;

	private InputStream stream;

	
	public FsUtilStreamConsumer() {
		super();
	}

	
	public DiskUsage getDiskUsage() {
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
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("Total # of free bytes")) {
					// Takes the first number, dropping digit-group separators, so 1,024 yields 1024.
					final Matcher matcher = PATTERN.matcher(line);
					if (matcher.find() == false) {
						throw new IllegalArgumentException();
					}
					
					long free = Long.parseLong(matcher.group().replaceAll("\\D", ""));
					diskUsage.setFree(free);
					break;					
				}
			}
			// This loop resumes after the free line, so a total line printed before it is never
			// seen and total stays 0.
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("Total # of bytes")) {
					final Matcher matcher = PATTERN.matcher(line);
					if (matcher.find() == false) {
						throw new IllegalArgumentException();
					}
					
					long total = Long.parseLong(matcher.group().replaceAll("\\D", ""));
					diskUsage.setTotal(total);
					break;					
				}
			}
			// Runs only when both numbers parsed, e.g. total 1000 and free 400 give used 600.
			diskUsage.setUsed(diskUsage.getTotal() - diskUsage.getFree());
		} catch (RuntimeException e) {
		} finally {
			reader.close();
		}
	}

	public void stop() {

	}

}
