package com.seldatix.ir.extension.category.module;

/**
 * An external option of a category setting: a name followed by a byte value, e.g. "PLO_1".
 */
public class ExtOption {
	public static ExtOption PLO = new ExtOption("PLO_", (byte) 0);
	public static ExtOption DISA = new ExtOption("DISA_", (byte) 0);
	public static ExtOption STOPCATEGORY = new ExtOption("STOPCATEGORY_", (byte) 0);

	public final String name;
	public final byte option;

	public ExtOption(String name, byte option) {
		this.name = name;
		this.option = option;
	}
}
