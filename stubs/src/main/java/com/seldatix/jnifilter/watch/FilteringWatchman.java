// Stand-in for the outside native document filter library com.seldatix.jnifilter (watchman), written from this program's calls.
package com.seldatix.jnifilter.watch;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.jnifilter.FileFilter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Filters the files named in a request file (one path a UTF-8 line) and writes, over the same
 * file, their count and for each its line number, text and properties, in the program's own byte
 * layout. The filtering runs in this process through FileFilter (plain text passes through).
 */
public class FilteringWatchman {
	private final String conf;

	public FilteringWatchman(String conf, String lib, String vmOption) {
		this.conf = conf;
	}

	public void run(int count, File workingFile) throws IOException {
		List<String> names = new ArrayList<String>();
		BufferedReader in = new BufferedReader(new InputStreamReader(new BufferedInputStream(new FileInputStream(workingFile)), "UTF-8"));
		try {
			String line;
			while (names.size() < count && (line = in.readLine()) != null)
				names.add(line);
		} finally {
			in.close();
		}

		FileFilter filter = new FileFilter(conf);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		filter.SetLog();
		try {
			ByteUtil.writeInt(buf, names.size());
			for (int i = 0; i < names.size(); i++) {
				ByteUtil.writeInt(buf, i);
				ByteUtil.writeString(buf, filter.filtering(names.get(i)));
				ByteUtil.writeString(buf, "");
			}
		} finally {
			filter.CloseLog();
		}
		OutputStream out = new BufferedOutputStream(new FileOutputStream(workingFile));
		try {
			buf.writeTo(out);
		} finally {
			out.close();
		}
	}
}
