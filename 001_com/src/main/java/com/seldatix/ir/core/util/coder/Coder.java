package com.seldatix.ir.core.util.coder;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the bit and symbol coders: named options that change how a coder works, such as
 * "reorder". An encoder and its decoder need the same options.
 */
public abstract class Coder {

	private final Map<String, Object> options = new HashMap<String, Object>();

	public Object getOption(String name) {
		return options.get(name);
	}

	public void setOption(String name, Object value) {
		options.put(name, value);
	}
}
