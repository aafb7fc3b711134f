/*
 * Reads a command's output to its end and pulls a byte size from the line before the last one. It
 * takes the second comma-grouped number on that line and scales it by the unit word that follows.
 * diskUsage stays -1 when that line holds fewer than two numbers.
 */
package com.seldatix.ir.framework.system.checker;

import com.seldatix.ir.util.common.process.StreamConsumer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class DirStreamConsumer implements StreamConsumer {

	private static final String KILOBYTES = "KILOBYTES";
	
	private static final String MEGABYTES = "MEGABYTES";
	
	private static final String GIGABYTES = "GIGABYTES";
	
	private static final String GB = "GB";
	
	private static final String MB = "MB";
	
	private static final String KB = "KB";
	
	private static final String BYTES = "BYTES";
	
	private static final Pattern PATTERN = Pattern.compile("[0-9]+(,[0-9]+)*");
	
	private static final NumberFormat NUMBER_FORMAT = NumberFormat.getNumberInstance();
	
	long diskUsage = -1;

	private InputStream stream;

	
	public DirStreamConsumer() {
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
	
		// Three-slot ring of recent lines; the slot after the one holding the final null is the
		// line before the last, e.g. lines A, B, C then null leave index at 1, which holds B.
		int buffer = 3;
		int index = 0;
		String[] lines = new String[buffer];
		while ((lines[index++] = reader.readLine()) != null) {
			index %= buffer;
		}
		
		index %= buffer;
		
		reader.close();
		
		// Output of fewer than two lines leaves this slot null, and matcher then throws
		// NullPointerException.
		String line = lines[index];
		Matcher matcher = PATTERN.matcher(line);
		long diskUsageValue = -1;
		// the first number on the line is skipped
		if (matcher.find()) {
			matcher.group();
		}
		if (matcher.find()) {
			String totalUsed = matcher.group();
			try {
				// NUMBER_FORMAT follows the default locale, so 1,234,567 parses to 1234567 where
				// commas group digits.
				Number parsed = NUMBER_FORMAT.parse(totalUsed);
				diskUsageValue = parsed.longValue();
			} catch (ParseException e) {}
			
			String units = line.substring(matcher.end()).trim().toUpperCase();
			// Uses equals, not contains, because KILOBYTES, MEGABYTES and GIGABYTES all contain
			// BYTES; e.g. 12 MB gives 12582912.
			if (units.equals(BYTES)) {
				diskUsage = diskUsageValue;
			} else if (units.contains(KB) || units.contains(KILOBYTES)) {
				diskUsage = diskUsageValue * 1024;
			} else if (units.contains(MB) || units.contains(MEGABYTES)) {
				diskUsage = diskUsageValue * 1024 * 1024;
			} else if (units.contains(GB) || units.contains(GIGABYTES)) {
				diskUsage = diskUsageValue * 1024 * 1024 * 1024;
			} else {
				diskUsage = diskUsageValue;
			}
		}
	}

	
	public void stop() {

	}

}
