/*
 * Service status of a server, each with a byte code; get matches names ignoring case and returns
 * null on null or no match.
 */
package com.seldatix.ir.mgr.emergency;

public enum ServerStatus {
	SETTING((byte) 2), SERVICE((byte) 4), TASKING((byte) 8), UNKNOWN((byte) 1);

	public final byte value;

	ServerStatus(byte b) {
		value = b;
	}

	public static ServerStatus get(String v) {
		if (v != null)
			for (ServerStatus s : ServerStatus.values())
				if (s.toString().equalsIgnoreCase(v))
					return s;
		return null;
	}

}
