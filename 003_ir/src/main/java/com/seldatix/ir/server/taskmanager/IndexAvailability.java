/*
 * Maps collection ids to an availability flag in a plain, unsynchronized HashMap; any id never
 * inserted counts as unavailable.
 */
package com.seldatix.ir.server.taskmanager;

import java.util.HashMap;

public class IndexAvailability {

	HashMap<String, Boolean> availabilityMap = new HashMap<String, Boolean>();

	public void insert(String collectionID, boolean isAvailable) {
		availabilityMap.put(collectionID, isAvailable);
	}
	
	public boolean isAvailable(String collectionID) {
		Boolean availability = availabilityMap.get(collectionID);
		
		if(availability == null) 
			return false;
		else 
			return availability.booleanValue();
	}

}
