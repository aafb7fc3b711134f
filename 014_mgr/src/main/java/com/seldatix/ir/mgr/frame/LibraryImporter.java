/*
 * Builds a classpath string from the files in the base directory that the filter accepts, each
 * absolute path followed by the platform path separator.
 */
package com.seldatix.ir.mgr.frame;

import java.io.File;
import java.io.FilenameFilter;

/**
 * base 디렉토리에서 filter에 맞는 파일들을 classpath 형식의 문자열로 만드는 클래스
 */
public class LibraryImporter {

	private final String base;
	private final FilenameFilter filter;

	public LibraryImporter(String base, FilenameFilter filter) {
		this.base = base;
		this.filter = filter;
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();

		File dir = new File(this.base);
		// The assert is checked only when assertions are enabled.
		assert dir.isDirectory() : dir.getAbsolutePath() + "는 directory가 아닙니다.";

		for (File jar : dir.listFiles(this.filter)) {
			buffer.append(jar.getAbsolutePath()).append(File.pathSeparatorChar);
		}

		return buffer.toString();
	}
}
