/*
 * Keeps an availability flag per collection ID; an ID that was never inserted counts as
 * unavailable, and inserting an ID again replaces its earlier flag.
 */
package com.seldatix.ir.server.msg;

import java.util.HashMap;

class IndexAvailablity
{
	HashMap<String, Boolean> availablityMap = new HashMap<String, Boolean>();
	public IndexAvailablity() {}
	
	public void insert(String collectionID, boolean isAvailable)
	{
		availablityMap.put(collectionID, isAvailable);
	}

	public boolean isAvailable(String collectionID)
	{
		Boolean availablity = availablityMap.get(collectionID);

		if (availablity == null)
		{
			return false;
		}

		return availablity.booleanValue();
	}
}
