package com.seldatix.ir.client.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Version of the installed engine, read from the first line of version.txt in the home directory.
 */
public class M2Version {

	public static final String VERSION_FILE = "version.txt";

	/**
	 * Returns null when the file is missing or cannot be read.
	 */
	public static String getVersion(String home) {
		File file = new File(home, VERSION_FILE);
		if (!file.exists()) return null;

		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String line = reader.readLine();
			return line == null ? null : line.trim();
		} catch (IOException e) {
			return null;
		} finally {
			if (reader != null) {
				try { reader.close(); } catch (IOException e) {}
			}
		}
	}
}
