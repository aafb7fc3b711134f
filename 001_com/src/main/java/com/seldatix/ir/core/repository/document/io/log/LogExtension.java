/*
 * Callback interface that LogReader starts, asks to rewrite chosen field values, and stops on
 * close.
 */
package com.seldatix.ir.core.repository.document.io.log;

public interface LogExtension {
	
	public void start();
	public void stop();
	
	public String process(String field, String value);

}
