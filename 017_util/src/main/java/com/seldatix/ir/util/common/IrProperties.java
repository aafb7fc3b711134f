/*
 * Keeps process-wide settings in static state: OS flags, the chosen text encoding, debug keys from
 * the ir.debug system property, role flags and the install home on which every repository path is
 * built. Static initialisers run in textual order, so the OS flags are set first, then both
 * encodings, and DEBUG_KEYS exists before the block that fills it. getHome resolves the home once
 * and caches it, and fill replaces the cached value. The path getters all chain through
 * getServerRepository and rebuild their path on each call, so a later fill or setServerName
 * changes every path returned after it.
 */
package com.seldatix.ir.util.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

public class IrProperties {
	private static final String MERLIN = "1.4";
	/**
	 * Names the system property holding a comma-separated list of debug keys; isDebug explains how
	 * they match.
	 */
	private static final String IR_DEBUG = "ir.debug";
	private static final String UTF_8 = "UTF-8";
	private static final String DEFAULT_ENCODING = UTF_8;
	/**
	 * Cached home directory; null until fill or the first successful getHome.
	 */
	static String IR_HOME = null;

	public static boolean USE_DB = true;

	public final static boolean IS_WINDOWS;
	public final static boolean IS_HP;
	public final static boolean IS_AIX;

	private static boolean BROKER = false;
	private static boolean isAdmin = false;
	private static boolean brokerSet = false;
	private static boolean standalone = false;
	private static boolean isServer = false;
	
	private static String serverName = "adminServer";

	public static boolean isBroker() {
		return BROKER;
	}
	
	public static void setBroker(boolean broker) {
		// Only the first call has effect; later calls are ignored even with another value, and
		// BROKER stays false until that first call.
		if(IrProperties.brokerSet) return;
		IrProperties.brokerSet = true;
		IrProperties.BROKER = broker;
	}
	
	static {
		IS_WINDOWS = IrProperties.isWindows();
		IS_HP = IrProperties.isHp();
		IS_AIX = IrProperties.isAix();
	}

	public final static String ENCODING = determineEncoding();
	/**
	 * Unlike ENCODING, the charset here must also be IANA-registered, and forName(...).name()
	 * turns it into its canonical name.
	 */
	public final static String IANA_ENCODING = Charset.forName(
			determineEncoding(true)).name();

	private static final Set DEBUG_KEYS = new HashSet();

	static {
		String property = System.getProperty(IR_DEBUG);
		if (property != null) {
			StringTokenizer tokenizer = new StringTokenizer(property, ",");

			while (tokenizer.hasMoreTokens()) {
				String key = tokenizer.nextToken();
				// Entries are stored as given, without trimming, so "a, b" yields the key " b".
				if (key.length() == 0)
					continue;
				DEBUG_KEYS.add(key);
			}
		}
	}

	public synchronized static void fill(String marinerHome) {
		IR_HOME = marinerHome;
	}

	public synchronized static String getHome() {
		// The IR_HOME system property is used when it is not blank; otherwise the IR_HOME
		// environment variable is read, and whichever is found is cached.
		if (IR_HOME == null) {
			String propHome = System.getProperty("IR_HOME");

			if (propHome != null && propHome.trim().length() != 0) {
				IR_HOME = propHome;
			} else {
				Object envHome = null;

				// Support for Env _HOME reading.
				if (MERLIN.equals(System.getProperty("java.specification.version"))) {
					throw new RuntimeException("Cannot read property : IR_HOME");
				} else {
					try {
						// getenv is looked up reflectively, and each reflective failure is
						// rethrown as the same RuntimeException with its cause.
						Method method = System.class.getMethod("getenv",
								new Class[] { String.class });

						envHome = method.invoke(null,
								new Object[] { "IR_HOME" });
					} catch (IllegalArgumentException e) {
						throw new RuntimeException("Cannot read property : IR_HOME", e);
					} catch (IllegalAccessException e) {
						throw new RuntimeException("Cannot read property : IR_HOME", e);
					} catch (InvocationTargetException e) {
						throw new RuntimeException("Cannot read property : IR_HOME", e);
					} catch (SecurityException e) {
						throw new RuntimeException("Cannot read property : IR_HOME", e);
					} catch (NoSuchMethodException e) {
						throw new RuntimeException("Cannot read property : IR_HOME", e);
					}

					// A missing variable also fails, so getHome returns a non-null value or
					// throws.
					if (envHome == null || !(envHome instanceof String)) {
						throw new RuntimeException("Cannot read property : IR_HOME");
					} else {
						IR_HOME = (String) envHome;
					}
				}
			}
		}

		return IR_HOME;
	}

	public static String getDBWatcherExtensionHome() {
		return getHome() + "/lib/dbwatcher";
	}
	
	public static String getSettingRepository() {
		File file = new File(getServerRepository() + "/setting");
		return file.getAbsolutePath();
	}
	
	public static String getAdminServerRepository() {
		return getServerRepository();		
	}
	
	public static String getServerRepository() {
		// With home /opt/ir and the default serverName this gives /opt/ir/servers/adminServer;
		// getAbsolutePath resolves a relative home against the working directory.
		File file = new File(getHome() + "/servers/" + serverName);
		
		return file.getAbsolutePath();
	}

	public static String getCollectionRepository(String collectionID) {
		// For collection c1 this gives .../adminServer/collections/c1, while
		// getCollectionSettingRepository gives .../adminServer/setting/c1.
		File file = new File(new File(getServerRepository() + "/collections"),
				collectionID);

		return file.getAbsolutePath();
	}
	
	public static String getCollectionSettingRepository(String collectionID) {
		File file = new File(getSettingRepository() + "/" + collectionID);

		return file.getAbsolutePath();
	}

	public static String getDBWatcherSettingRepository(String collectionID) {
		File file = new File(getCollectionSettingRepository(collectionID)
				+ "/dbwatcher");

		return file.getAbsolutePath();
	}

	public static boolean isWindows() {
		// Matches a prefix of the lowercased os.name; for example, "Windows 10" gives true.
		String os = System.getProperty("os.name");
		if (os.toLowerCase().startsWith("windows")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isHp() {
		String os = System.getProperty("os.name");
		if (os.toLowerCase().startsWith("hp")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isAix() {
		String os = System.getProperty("os.name");
		if (os.toLowerCase().startsWith("aix")) {
			return true;
		} else {
			return false;
		}
	}
	public static boolean isStandalone() {
		return standalone;
	}

	public static void setStandalone(boolean standalone) {
		IrProperties.standalone = standalone;
	}

	private static String determineEncoding(boolean checkIanaRegistered) {
		// Tries file.encoding, then the default reported by a throwaway OutputStreamWriter, then
		// UTF-8, and returns the first one availableEncoding accepts; if none passes, it throws.
		String fileEncoding = System.getProperty("file.encoding");
		if (fileEncoding != null
				&& availableEncoding(fileEncoding, checkIanaRegistered)) {
			return fileEncoding;
		}

		OutputStreamWriter writer = null;
		try {
			writer = new OutputStreamWriter(new ByteArrayOutputStream());
			String defaultEncoding = writer.getEncoding();
			if (availableEncoding(defaultEncoding, checkIanaRegistered)) {
				return defaultEncoding;
			}
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException ignored) {
				}
			}
		}

		if (availableEncoding(DEFAULT_ENCODING, checkIanaRegistered)) {
			return DEFAULT_ENCODING;
		}

		throw new RuntimeException(UTF_8 + " cannot be used anymore.");
	}

	private static String determineEncoding() {
		return determineEncoding(false);
	}

	private static boolean availableEncoding(String fileEncoding,
			boolean checkIanaRegistered) {
		// Null or empty names are rejected before Charset is asked.
		if (fileEncoding == null || fileEncoding.length() == 0)
			return false;
		boolean supported = Charset.isSupported(fileEncoding);
		Charset charset = null;

		try {
			charset = Charset.forName(fileEncoding);
		} catch (UnsupportedCharsetException e) {
			return false;
		}

		boolean canEncode = charset.canEncode();
		boolean registered = charset.isRegistered();

		// The charset must be supported and able to encode; registration is checked only when
		// checkIanaRegistered is true.
		if (supported && canEncode) {
			if ((checkIanaRegistered && registered) || !checkIanaRegistered) {
				return true;
			}
		}

		return false;
	}

	public static boolean isDebug(String debugKey) {
		// Matches by dotted prefix. With ir.debug=search,index.merge, "search.query" is true at
		// "search" and "index.merge.step" is true at "index.merge", but "indexer" is false because
		// only whole segments are compared.
		StringTokenizer tokenizer = new StringTokenizer(debugKey, ".");

		StringBuffer accumulated = new StringBuffer();
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			accumulated.append(token);

			if (DEBUG_KEYS.contains(accumulated.toString())) {
				return true;
			}
			accumulated.append('.');
		}

		return false;
	}
    
    public static boolean isAdmin() {
        return isAdmin;
    }

    /**
     * Admin and server mode are one-way switches; nothing here clears them.
     */
    public static void setAdmin() {
        IrProperties.isAdmin = true;
    }
    
    public static boolean isServerMode() {
        return isServer;
    }

    public static void setServerMode() {
        IrProperties.isServer = true;
    }
    
	public static void setServerName(String serverName) {
		IrProperties.serverName = serverName;
	}
	
}
