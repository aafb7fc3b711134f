/*
 * Names the kinds of derived term output, with a lookup from string to type.
 */
package com.seldatix.ir.core.index.term;

import java.util.HashMap;
import java.util.Map;

public enum TermDerivativeType {

	NONE("none"),
	UKALL("ukall"),
	NOUNSEQ("nounseq"),
	TERM_FREQ("term_freq");

	private final String name;

	TermDerivativeType(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
	
    private static final Map<String, TermDerivativeType> map = new HashMap<String, TermDerivativeType>();
    
    static {
        // Keys are the constant names such as TERM_FREQ, not the lowercase names.
        for (TermDerivativeType type : values()) map.put(type.toString(), type);
    }

    /**
     * Any unknown string, including null, gives NONE.
     */
    public static TermDerivativeType getType(String s) {
        if (map.containsKey(s)) return map.get(s);
        return NONE;
    }

}
