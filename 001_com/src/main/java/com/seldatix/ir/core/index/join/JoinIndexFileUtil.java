/*
 * Copies a base file and its numbered companions from one directory into another under a new base
 * name. The private filter accepts the exact original name, or that name plus a dot and an
 * integer. `copy` lists the matches and gives each target the new name, keeping the numeric suffix
 * when the extension parses as an integer.
 */
package com.seldatix.ir.core.index.join;

import com.seldatix.ir.util.common.FileUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

public class JoinIndexFileUtil {

	public static boolean copy(String originParentDir, String originalFilename, String joinToParentDir, String joinToFilename) throws IOException {
		
		// 파일 검색
		File parentDir = new File(originParentDir).getAbsoluteFile();
		FilenameFilter filenameFilter = new OriginFilenameFilter(originalFilename);
		if ( parentDir == null ) return false;
		
		// `listFiles` returns null when the path is not a readable directory, so a missing source
		// directory yields false rather than an exception.
		File[] listFiles = parentDir.listFiles(filenameFilter);
		if ( listFiles == null ) return false;
		
		// 파일 복사
		for (int i = 0; i < listFiles.length; i++) {
			
			String extension = FileUtil.getLowerExtension(listFiles[i]);
			
			File joinTofile = null;
			try {
				// For example, "idx.2" has extension "2" and is copied as joinToFilename + ".2",
				// while the bare original name goes to joinToFilename with no suffix.
				Integer.parseInt(extension);
				joinTofile = new File(joinToParentDir, joinToFilename + "." + extension);
			}
			catch (NumberFormatException e) {
				joinTofile = new File(joinToParentDir, joinToFilename);
			}
			
			FileUtil.copyFile(listFiles[i], joinTofile);
			
		}
		
		return true;
	}
	
	private static class OriginFilenameFilter implements FilenameFilter {

		private final String originalFilename;
		private final String filenamePrefix;
		final int filenamePrefixLength;
		
		public OriginFilenameFilter(String originalFilename) {
			this.originalFilename = originalFilename;
			this.filenamePrefix = originalFilename + ".";
			this.filenamePrefixLength = this.filenamePrefix.length();
		}

		public boolean accept(File dir, String name) {
			
			if ( name.equals( this.originalFilename) ) return true;

			// Only the text after "name." is tested, so "name.12" passes and "name.bak" or
			// "name.1.tmp" are rejected.
			if ( name.startsWith(this.filenamePrefix) ) {
				
				name = name.substring(this.filenamePrefixLength);
				
				try {
					Integer.parseInt(name);
					return true;
				}
				catch (NumberFormatException e) {
					return false;
				}
				
			}
			
			return false;
		}

	}
	
}
