// Stand-in for the outside library com.seldatix.commons, written from this program's calls.
package com.seldatix.commons.develop;

/** Maps database names (UPPER_SNAKE) to Java names (lowerCamel) and getters. */
public final class NamingConvention {

	private NamingConvention() {
	}

	/** "CPU_USAGE_BY_IR" gives "cpuUsageByIr". */
	public static String db2Java(String column) {
		StringBuilder java = new StringBuilder(column.length());
		boolean upper = false;
		for (int i = 0; i < column.length(); i++) {
			char c = column.charAt(i);
			if (c == '_') {
				upper = java.length() > 0;
			} else {
				java.append(upper ? Character.toUpperCase(c) : Character.toLowerCase(c));
				upper = false;
			}
		}
		return java.toString();
	}

	/** "cpuUsageByIr" gives "getCpuUsageByIr". */
	public static String getGetMethodName(String field) {
		if (field.length() == 0) {
			return "get";
		}
		return "get" + Character.toUpperCase(field.charAt(0)) + field.substring(1);
	}
}
