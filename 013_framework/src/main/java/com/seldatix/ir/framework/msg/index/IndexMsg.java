/*
 * Declares one accessor for the collection identifier a message refers to.
 */
package com.seldatix.ir.framework.msg.index;

public interface IndexMsg {
	public String getCollectionID();
}
