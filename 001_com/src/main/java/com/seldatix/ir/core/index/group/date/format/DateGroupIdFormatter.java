/*
 * Maps a stored date id to the string key used to group it.
 */
package com.seldatix.ir.core.index.group.date.format;

public interface DateGroupIdFormatter {

	String format(char[] id);
}
