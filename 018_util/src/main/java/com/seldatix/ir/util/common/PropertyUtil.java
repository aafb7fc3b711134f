/*
 * Maps the JVM's os.name property to one of three int codes; anything not starting with Windows or
 * Linux counts as UNIX.
 */
package com.seldatix.ir.util.common;

/**
 * The operating system this JVM runs on.
 */
public class PropertyUtil {

	public static final int LINUX = 1;

	public static final int UNIX = 2;

	public static final int WINDOWS = 3;

	public static int getOperatingSystemType() {
		// A missing os.name becomes "", which matches neither prefix and so gives UNIX.
		String os = System.getProperty("os.name", "").toLowerCase();
		if (os.startsWith("windows")) {
			return WINDOWS;
		}
		return os.startsWith("linux") ? LINUX : UNIX;
	}

	public static boolean isWindow() {
		return getOperatingSystemType() == WINDOWS;
	}
}
