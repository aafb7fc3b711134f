/*
 * Demonstration extension that prints on start and stop, prefixes KEYWORD values, replaces
 * EXT_DATE with the current time in milliseconds, and returns empty for anything else.
 */
package com.seldatix.ir.core.repository.document.io.log;

public class SampleLogExtension implements LogExtension {

	public void start() {
		System.out.println("LogExtension start !!");
	}

	public void stop() {
		System.out.println("LogExtension stop !!");
	}

	public String process(String field, String value) {
		if(field.equalsIgnoreCase("KEYWORD")) {
			return "extension - "+value;
		} else if(field.equalsIgnoreCase("EXT_DATE")) {
			return String.valueOf(System.currentTimeMillis());
		}
		
		return "";
	}

}
