package com.seldatix.ir.common.setting.dbwatcherlist;

import java.util.List;

/**
 * Content of a watcher list: a collection ID, a thread count value and a list of elements.
 */
public interface DbWatcherListType {

	String getCollectionID();

	void setCollectionID(String value);

	/**
     * Gets the live list of Element values.
     * 
     * <p>
     * This is not a property getter/setter method.
     * 
     * @return
     *     The list of Element values.
     */
    public List getElement();

	int getThread();

	void setThread(int value);

}
