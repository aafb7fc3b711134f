// Stand-in for the licensed product Basis Technology RLP (com.basistech), written from this program's calls; it holds no licence.
package com.basistech.util;

public class Pathnames {
	private static String rootDirectory;

	public static void setBTRootDirectory(String dir) {
		rootDirectory = dir;
	}
}
