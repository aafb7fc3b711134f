package com.seldatix.ir.util.common;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Walks an exception and its causes.
 */
public class TraverseException {

	private final Throwable throwable;

	public TraverseException(Throwable throwable) {
		this.throwable = throwable;
	}

	/**
	 * Each exception of the chain as "class: message", outermost first, joined by " <- ".
	 */
	public String chainMessage() {
		StringBuilder sb = new StringBuilder();
		for (Throwable t = throwable; t != null; t = t.getCause() == t ? null : t.getCause()) {
			if (sb.length() > 0) {
				sb.append(" <- ");
			}
			sb.append(t.toString());
		}
		return sb.toString();
	}

	/**
	 * The stack traces of the whole chain, as printStackTrace writes them.
	 */
	public String chain() {
		StringWriter sw = new StringWriter();
		throwable.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
