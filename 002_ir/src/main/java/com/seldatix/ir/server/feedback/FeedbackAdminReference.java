/*
 * Holds three reverse lookup maps from numeric IDs to collection names, profile keys and keyword
 * strings. FeedbackReference fills them through the getters, which hand out the live maps rather
 * than copies, and empties them with clear.
 */
package com.seldatix.ir.server.feedback;

import com.seldatix.ir.common.msg.ProfileKey;

import java.util.HashMap;
import java.util.Map;

public class FeedbackAdminReference {

	private Map<Integer, String> collectionNameMap; 
	private Map<Integer, ProfileKey> profileNameMap;
	private Map<Integer, String> keywordNameMap;
	
	public FeedbackAdminReference() {
		init();
	}
	
	private void init(){
		this.collectionNameMap = new HashMap<Integer, String>();
		this.profileNameMap = new HashMap<Integer, ProfileKey>();
		this.keywordNameMap = new HashMap<Integer, String>();
	}
	
	public Map<Integer, String> getCollectionNameMap() {
		return collectionNameMap;
	}

	public Map<Integer, ProfileKey> getProfileNameMap() {
		return profileNameMap;
	}

	public Map<Integer, String> getKeywordNameMap() {
		return keywordNameMap;
	}

	/**
	 * Empties each map in place, so any caller still holding a map from a getter sees it empty as
	 * well.
	 */
	public void clear() {
		if(this.collectionNameMap != null){
			this.collectionNameMap.clear();
		}
		if(this.profileNameMap != null){
			this.profileNameMap.clear();
		}
		if(this.keywordNameMap != null){
			this.keywordNameMap.clear();
		}
	}
}
