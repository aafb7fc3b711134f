/*
 * A group counter that does no rearranging and turns its non-empty filter strings into a FilterSet
 * for the group's single field, returning null when there are none to use.
 */
package com.seldatix.ir.core.index.group;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.core.schema.FieldSetting;

import java.util.ArrayList;
import java.util.List;

public class MatchGroupCounter extends GroupCounter {

	/**
	 * Uses operation 0 and empty arrays, so getGroupFilterSet on such a counter returns null.
	 */
	public MatchGroupCounter(GroupInfoService groupService, int nDocuments) throws IRException {
		this(groupService, nDocuments, (byte) 0, new char[0], new char[0], new char[0][]);
	}
	
	public MatchGroupCounter(GroupInfoService groupService, int nDocuments, byte operation, char[] arguments, char[] category, char[][] filter) throws IRException{
		super(groupService, nDocuments, operation, arguments, category, filter);
	}

	protected void rearrange() {}

	@Override
	public FilterSet getGroupFilterSet() throws IRException {
		
		if(filter == null || filter.length == 0){
	    	return null;
	    }
		
		FieldSetting[] field = groupService.getFieldSetting();
		
		// Empty entries are skipped; for example, filters a, empty, b keep two entries.
		List<char[]> filterList = new ArrayList<char[]>();
		for(int i = 0; i < filter.length; i++){
			if(filter[i].length > 0){
				filterList.add(filter[i]);
			}
		}
	    
	    if(filterList.size() < 1){
	    	return null;
	    }
	    
	    // This is checked only after empty filters are dropped, so a multi-field index with no
	    // usable filters returns null rather than throwing.
	    if(field.length != 1){
	    	throw new IRException(IRException.ERROR, "Cannot get group filter set : Group Index must contain only one field.");
	    }
	    
	    char[][] filters = new char[filterList.size()][];
	    filterList.toArray(filters);
	    
	    return new FilterSet((byte) 1, category, filters);
  }

	
}
