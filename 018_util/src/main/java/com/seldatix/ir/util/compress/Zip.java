package com.seldatix.ir.util.compress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs a file or directory into one zip file. Entry names start with the source's own name, so
 * directory "a" holding "b.xml" gives the entry "a/b.xml".
 */
public class Zip {

	private final File source;

	private final ZipOutputStream out;

	public Zip(String source, File target) throws IOException {
		this.source = new File(source);
		this.out = new ZipOutputStream(new FileOutputStream(target));
	}

	public void compress() throws IOException {
		add(source, source.getName());
		out.finish();
	}

	private void add(File f, String name) throws IOException {
		if (f.isDirectory()) {
			out.putNextEntry(new ZipEntry(name + "/"));
			out.closeEntry();
			File[] children = f.listFiles();
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					add(children[i], name + "/" + children[i].getName());
				}
			}
			return;
		}
		out.putNextEntry(new ZipEntry(name));
		InputStream in = new FileInputStream(f);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		out.closeEntry();
	}

	public void close() throws IOException {
		out.close();
	}
}
