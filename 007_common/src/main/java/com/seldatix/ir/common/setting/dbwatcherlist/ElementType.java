/*
 * Content type holding a single string id, read and written through paired accessors.
 */
package com.seldatix.ir.common.setting.dbwatcherlist;

public interface ElementType {

	String getId();

	void setId(String value);

}
