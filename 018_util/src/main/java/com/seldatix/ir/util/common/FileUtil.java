package com.seldatix.ir.util.common;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * File helpers. Text files are read and written in IrProperties.ENCODING. For "a.b.EUC-KR" the
 * extension is "EUC-KR", the full prefix "a.b" and the prefix "a".
 */
public class FileUtil {

	/**
	 * True when the file does not exist or holds no bytes.
	 */
	public static boolean isEmpty(String path) {
		File f = new File(path);
		return !f.isFile() || f.length() == 0L;
	}

	public static BufferedReader getBufferedReader(String path) throws IOException {
		return new BufferedReader(new InputStreamReader(new FileInputStream(path), IrProperties.ENCODING));
	}

	public static BufferedWriter getBufferedWriter(String path) throws IOException {
		return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path), IrProperties.ENCODING));
	}

	/**
	 * The text after the last '.', upper-cased; null without a '.'.
	 */
	public static String getUpperExtension(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? null : name.substring(dot + 1).toUpperCase();
	}

	public static String getUpperExtension(File f) {
		return getUpperExtension(f.getName());
	}

	public static String getLowerExtension(File f) {
		String extension = getUpperExtension(f.getName());
		return extension == null ? null : extension.toLowerCase();
	}

	/**
	 * The text before the first '.', upper-cased; null without a '.'.
	 */
	public static String getUpperPrefix(String name) {
		int dot = name.indexOf('.');
		return dot < 0 ? null : name.substring(0, dot).toUpperCase();
	}

	/**
	 * The name without its last extension; the whole name without a '.'.
	 */
	public static String getFullPrefix(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	/**
	 * parts[0]/parts[1]/...
	 */
	public static File constructWith(String... parts) {
		File f = new File(parts[0]);
		for (int i = 1; i < parts.length; i++) {
			f = new File(f, parts[i]);
		}
		return f;
	}

	public static File constructWith(File base, String[] parts) {
		File f = base;
		for (int i = 0; i < parts.length; i++) {
			f = new File(f, parts[i]);
		}
		return f;
	}

	/**
	 * Creates the directory and its parents and returns it.
	 */
	public static File mkdirs(String path) {
		File f = new File(path);
		f.mkdirs();
		return f;
	}

	/**
	 * Creates each directory; true when all of them exist afterwards.
	 */
	public static boolean mkdirs(File... dirs) {
		boolean ok = true;
		for (int i = 0; i < dirs.length; i++) {
			dirs[i].mkdirs();
			ok &= dirs[i].isDirectory();
		}
		return ok;
	}

	/**
	 * Deletes the directory with everything in it; true when it is gone.
	 */
	public static boolean deleteDir(File dir) {
		deleteFiles(dir);
		dir.delete();
		return !dir.exists();
	}

	/**
	 * Deletes everything inside the directory and keeps the directory; true when it is empty.
	 */
	public static boolean deleteFiles(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return true;
		}
		boolean ok = true;
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				ok &= deleteDir(files[i]);
			} else {
				ok &= files[i].delete();
			}
		}
		return ok;
	}

	/**
	 * Deletes a file that exists; a failure throws.
	 */
	public static void delete(File f) throws IOException {
		if (f.exists() && !f.delete()) {
			throw new IOException("Cannot delete file : " + f.getAbsolutePath());
		}
	}

	public static void copyFile(File from, File to) throws IOException {
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buffer = new byte[65536];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		to.setLastModified(from.lastModified());
	}

	/**
	 * Copies the directory tree under from into to, creating to.
	 */
	public static void copyDir(File from, File to) throws IOException {
		to.mkdirs();
		File[] files = from.listFiles();
		if (files == null) {
			throw new IOException("Not a directory : " + from.getAbsolutePath());
		}
		for (int i = 0; i < files.length; i++) {
			File target = new File(to, files[i].getName());
			if (files[i].isDirectory()) {
				copyDir(files[i], target);
			} else {
				copyFile(files[i], target);
			}
		}
	}

	public static byte[] fileToByteArray(File f) throws IOException {
		return Files.readAllBytes(f.toPath());
	}

	/**
	 * Bytes in the file, or in all files under the directory.
	 */
	public static long size(File f) {
		if (!f.isDirectory()) {
			return f.length();
		}
		long total = 0L;
		File[] files = f.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			total += size(files[i]);
		}
		return total;
	}

	/**
	 * The names in the directory; null when it is not one.
	 */
	public static String[] getFileList(String dir) {
		return new File(dir).list();
	}

	/**
	 * The files in dir whose names contain part; empty when dir is not a directory.
	 */
	public static File[] getFilesContainsWith(File dir, final String part) {
		File[] files = dir.listFiles((d, name) -> name.contains(part));
		return files == null ? new File[0] : files;
	}

	/**
	 * The list sorted by file name, then by path.
	 */
	public static List<File> sortWithName(List<File> files) {
		Collections.sort(files, new Comparator<File>() {
			public int compare(File a, File b) {
				int c = a.getName().compareTo(b.getName());
				return c != 0 ? c : a.getPath().compareTo(b.getPath());
			}
		});
		return files;
	}

	/**
	 * Every directory ("dir") and file ("file") below base, walking the whole tree. With absolute
	 * false each path is relative to base and starts with a separator, so base + path names it.
	 */
	public static Map<String, List<String>> list(String base, boolean absolute) throws IOException {
		File root = new File(base);
		if (!root.isDirectory()) {
			throw new IOException("Not a directory : " + base);
		}
		Map<String, List<String>> result = new HashMap<String, List<String>>();
		result.put("dir", new ArrayList<String>());
		result.put("file", new ArrayList<String>());
		list(root, absolute ? root.getAbsolutePath() : "", result);
		return result;
	}

	private static void list(File dir, String path, Map<String, List<String>> result) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			String child = path + File.separator + files[i].getName();
			if (files[i].isDirectory()) {
				result.get("dir").add(child);
				list(files[i], child, result);
			} else {
				result.get("file").add(child);
			}
		}
	}
}
